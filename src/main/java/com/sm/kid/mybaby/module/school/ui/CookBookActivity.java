/*
 * Shows a class's meal schedule for one week, one weekday tab at a time, with pull-to-refresh and
 * a switch between a text view and a photo view. initView reads the intent and binds the views.
 * loadData then asks the server for the week around mCalendar and turns each returned day's five
 * meal strings into JSON objects cached in recipeWeek. The selected tab index theDay picks one day
 * from that cache, and init renders its five meals into expandable sections through setFoodFirst
 * and setFoodSecond. Tab clicks only re-render from the cache, while the previous and next week
 * buttons move mCalendar by one week and reload.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.common.view.FlowLayout.FlowLayout;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshBase;
import com.sm.kid.common.view.pulltorefresh.PullToRefreshListView;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.ui.ImageBrowserActivity;
import com.sm.kid.mybaby.common.util.ImageLoadUtil;
import com.sm.kid.mybaby.common.view.ExpandableLayout4CookBook;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.MediaPlayEntity;
import com.sm.kid.mybaby.module.school.entity.ClassCircleIndex;
import com.sm.kid.mybaby.module.school.entity.MealPlatform;
import com.sm.kid.mybaby.module.school.entity.RecipePlatformIndexRqt;
import com.sm.kid.mybaby.module.school.entity.RecipePlatformIndexRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the week buttons, day tabs, mode buttons and photo, and as
 * the pull-to-refresh listener, which reloads the current week.
 */
public class CookBookActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener {

    private TextView txtPreDay;
    private TextView txtCurDay;
    private TextView txtNextDay;
    private TextView txtDate1;
    private TextView txtDate2;
    private TextView txtDate3;
    private TextView txtDate4;
    private TextView txtDate5;
    /**
     * One entry per day returned by the server, each a five-slot array in M1..M5 order holding a
     * JSONObject or JSONObject.NULL. It is set to null at the start of every response, so a failed
     * load leaves no stale week behind.
     */
    private List<JSONArray> recipeWeek = null;
    /**
     * The array for the day being shown, picked from recipeWeek by initRecipeViewDay, or null when
     * there is nothing to show.
     */
    private JSONArray recipeTheDay = null;
    private PullToRefreshListView ptrView;
    /**
     * Section labels indexed by the pos argument of init, in the same order as the M1..M5 slots.
     */
    private String[] strings = new String[]{"早餐", "上午点心", "午餐", "下午点心", "晚餐"};
    private View lyWeek1;
    private View lyWeek2;
    private View lyWeek3;
    private View lyWeek4;
    private View lyWeek5;
    /**
     * Index of the selected day tab, 0..4, set by switchUI. It survives week changes, so the same
     * tab stays selected when another week loads.
     */
    private int theDay = 0;
    /**
     * Anchor date of the displayed week, normalized to midnight in initView and moved one week at
     * a time by the previous and next buttons.
     */
    private Calendar mCalendar;
    /**
     * Mode requested through the intent: 1 forces text mode, any other positive value forces photo
     * mode, and 0 or less leaves the choice to the loaded data. It is applied after the first load
     * only.
     */
    private int readMode;
    private ImageView imgContent;
    /**
     * Photo of the first returned day, cleared at the start of every response and opened in the
     * image browser when the photo is tapped.
     */
    private String currentPhotoUrl;
    /**
     * Optional class from the intent; when present, its class id replaces the user's own class id
     * in the request.
     */
    private ClassCircleIndex mModelClassCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before the superclass setup runs. loadData below dereferences
        // mCalendar and ptrView, which initView assigns, so initView must already have run by this
        // point.
        setContentView(R.layout.activity_cook_book);
        super.onCreate(savedInstanceState);

        loadData();
    }

    private void loadData() {
        // The same week bounds that updateUI displays, so the request and the header always
        // describe the same week.
        final long startTime = TimeUtil.getStartTimeOfWeek(mCalendar);
        final long endTime = TimeUtil.getEndTimeOfWeek(mCalendar);

        final RecipePlatformIndexRqt param = new RecipePlatformIndexRqt();
        param.setClassId(UserSingleton.getInstance().getClassId());
        param.setDateStart(startTime);
        param.setDateEnd(endTime);
        param.setPlatformId(UserSingleton.getInstance().getPlatformId());

        // The intent-supplied class takes precedence over the class id stored for the logged-in
        // user.
        if (mModelClassCircle != null) {
            param.setClassId(mModelClassCircle.getClassId());
        }

        new AsyncTaskWithProgressT<RecipePlatformIndexRsp>() {
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            protected RecipePlatformIndexRsp doInBackground(Void... params) {
                // The response is checked for null and for isSuc below, so a failed request falls
                // through to the text-mode default.
                return HttpCommand.genericMethod(CookBookActivity.this, param,
                        "https://appservice.example/kid4/school/meal/getMealSchedulePlatform",
                        RecipePlatformIndexRsp.class);
            }

            protected void onPostExecute(RecipePlatformIndexRsp result) {
                super.onPostExecute(result);
                // Skips all view work once the activity is finishing, because the request can
                // complete after the user has left.
                if (!isFinishing()) {
                    ptrView.onRefreshComplete();
                    // Clears the cache and re-renders before looking at the result, so every
                    // section shows "暂无数据" unless the new week parses. This stops the previous
                    // week's meals from surviving a failed load.
                    recipeWeek = null;
                    initRecipeViewDay();

                    currentPhotoUrl = null;
                    // A null URL clears the image view until a photo URL arrives from the new
                    // data.
                    ImageLoader.getInstance().displayImage(currentPhotoUrl, imgContent, ImageLoadUtil.getImageOptions());

                    if (result != null && result.isSuc()) {
                        if (result.getData() != null && result.getData().size() > 0) {
                            recipeWeek = parserData(result.getData());

                            // Joins the raw M1..M5 text of every day. The result is used only to
                            // test whether any meal text exists at all.
                            StringBuilder stringBuilder = new StringBuilder();

                            for (int i = 0; i < result.getData().size(); i++) {
                                if (!TextUtils.isEmpty(result.getData().get(i).getM1())) {
                                    stringBuilder.append(result.getData().get(i).getM1());
                                }

                                if (!TextUtils.isEmpty(result.getData().get(i).getM2())) {
                                    stringBuilder.append(result.getData().get(i).getM2());
                                }

                                if (!TextUtils.isEmpty(result.getData().get(i).getM3())) {
                                    stringBuilder.append(result.getData().get(i).getM3());
                                }

                                if (!TextUtils.isEmpty(result.getData().get(i).getM4())) {
                                    stringBuilder.append(result.getData().get(i).getM4());
                                }

                                if (!TextUtils.isEmpty(result.getData().get(i).getM5())) {
                                    stringBuilder.append(result.getData().get(i).getM5());
                                }
                            }

                            // Strips spaces, carriage returns and newlines, so meal strings made
                            // only of those count as empty. Tabs and other whitespace are not
                            // stripped.
                            String mealData = stringBuilder.toString().replaceAll(" ", "").replaceAll("\r", "").replaceAll("\n", "");
                            // Only the first day's photo is used, whichever tab is selected.
                            currentPhotoUrl = result.getData().get(0).getPhotoUrl();

                            ImageLoader.getInstance().displayImage(currentPhotoUrl, imgContent, ImageLoadUtil.getImageOptions());

                            // Any meal text selects text mode. With no text, a photo selects photo
                            // mode, and with neither, text mode is used. A successful result with
                            // an empty list calls neither branch and leaves the mode unchanged.
                            if (!TextUtils.isEmpty(mealData)) {
                                setReadMode(true);
                            } else {
                                if (!TextUtils.isEmpty(currentPhotoUrl)) {
                                    setReadMode(false);
                                } else {
                                    setReadMode(true);
                                }
                            }
                        }
                    } else {
                        //没有数据默认文字模式
                        setReadMode(true);
                    }

                    // Renders the selected day from the freshly parsed cache; theDay is still the
                    // tab chosen before the reload.
                    initRecipeViewDay();

                    // The intent's mode overrides the automatic choice once. Resetting readMode to
                    // 0 lets later week changes and refreshes choose the mode from their own data.
                    if (readMode > 0) {
                        if (readMode == 1) {
                            setReadMode(true);
                        } else {
                            setReadMode(false);
                        }
                        readMode = 0;
                    }
                }
            }
        }.setContext(this).executeImmediately();
    }

    @Override
    public void initView() {
        super.initView();

        // Defaults to 0, which means no forced mode.
        readMode = getIntent().getIntExtra("readMode", 0);
        mCalendar = (Calendar) getIntent().getSerializableExtra("model");
        mModelClassCircle = (ClassCircleIndex) getIntent().getSerializableExtra("modelClassCircle");
        // Without a calendar in the intent, the screen opens on the current week.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }

        // Zeroes the time of day, so the anchor is midnight of its date before the week bounds are
        // computed from it.
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        mCalendar.set(Calendar.MILLISECOND, 0);

        back.setVisibility(View.VISIBLE);
        title.setText("食谱");

        txtPreDay = (TextView) findViewById(R.id.txtPreDay);
        txtCurDay = (TextView) findViewById(R.id.txtCurDay);
        txtNextDay = (TextView) findViewById(R.id.txtNextDay);

        txtPreDay.setOnClickListener(this);
        txtNextDay.setOnClickListener(this);

        txtDate1 = (TextView) findViewById(R.id.txtDate1);
        txtDate2 = (TextView) findViewById(R.id.txtDate2);
        txtDate3 = (TextView) findViewById(R.id.txtDate3);
        txtDate4 = (TextView) findViewById(R.id.txtDate4);
        txtDate5 = (TextView) findViewById(R.id.txtDate5);

        lyWeek1 = findViewById(R.id.lyWeek1);
        lyWeek2 = findViewById(R.id.lyWeek2);
        lyWeek3 = findViewById(R.id.lyWeek3);
        lyWeek4 = findViewById(R.id.lyWeek4);
        lyWeek5 = findViewById(R.id.lyWeek5);

        imgContent = (ImageView) findViewById(R.id.imgContent);
        imgContent.setOnClickListener(this);

        // The whole recipe view is a list header. The adapter has no items, so the list exists
        // only to host that header and the pull-to-refresh gesture.
        View view = getLayoutInflater().inflate(R.layout.header_cook_book, null);
        ptrView = (PullToRefreshListView) findViewById(R.id.ptrView);
        ptrView.initStyle();
        ptrView.getRefreshableView().addHeaderView(view);
        ptrView.getRefreshableView().setAdapter(new ArrayAdapter(this, 0));
        // Pulling down calls onRefresh, which reloads the same week; onPostExecute stops the
        // indicator.
        ptrView.setOnRefreshListener(this);

        // Labels the week and selects a tab before any data arrives. With recipeWeek still null,
        // every section starts with the "暂无数据" placeholder.
        updateUI();
        switchCurrentWeekDay();
    }

    private void switchCurrentWeekDay() {
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. Monday to Friday (2..6) select tabs 0..4;
        // for example, Wednesday (4) gives tab 2. The weekend keeps tab 0. This reads
        // the real current date, not mCalendar, so it ignores any week passed in through the
        // intent.
        int num = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if (num >= 2 && num <= 6) {
            switchUI(num - 2);
        }
    }

    // 初始化具体某天的食谱
    private void initRecipeViewDay() {
        // Uses the tab index directly as an index into the returned day list, so it relies on the
        // server's ordering. For example, if three days come back and theDay is 4, day 0 is shown
        // instead.
        if (recipeWeek != null && recipeWeek.size() > 0) {
            if (recipeWeek.size() > theDay) {
                recipeTheDay = recipeWeek.get(theDay);
            } else {
                recipeTheDay = recipeWeek.get(0);
            }
        } else {
            recipeTheDay = null;
        }
        // Each call pairs a section layout with its slot in the day array and its dot drawable;
        // the slot numbers must stay in M1..M5 order.
        init(R.id.expLayout1, 0, R.drawable.cookbook10);
        init(R.id.expLayout2, 1, R.drawable.cookbook9);
        init(R.id.expLayout3, 2, R.drawable.cookbook8);
        init(R.id.expLayout4, 3, R.drawable.cookbook7);
        init(R.id.expLayout5, 4, R.drawable.cookbook6);
    }

    /**
     * Fills one expandable section: its dot icon, its label from strings[pos], the chip row and
     * the ingredient list, both built from the same meal object.
     */
    private void init(int layoutResourceId, int pos, int yuandianResourceId) {
        ExpandableLayout4CookBook expandableLayout = (ExpandableLayout4CookBook) findViewById(layoutResourceId);
        ImageView yuandianImageView = (ImageView) expandableLayout.findViewById(R.id.header_left);
        yuandianImageView.setImageResource(yuandianResourceId);
        TextView textViewheader = (TextView) expandableLayout.findViewById(R.id.header_text);
        FlowLayout txtLayout = (FlowLayout) expandableLayout.findViewById(R.id.txtLayout);
        LinearLayout contentLayout = (LinearLayout) expandableLayout.findViewById(R.id.contentLayout);
        textViewheader.setText(strings[pos]);
        JSONObject jsonObject = null;
        if (recipeTheDay != null) {
            try {
                // Throws JSONException when the slot holds JSONObject.NULL or the array is shorter
                // than pos + 1. jsonObject then stays null and both renderers fall back to their
                // empty state.
                jsonObject = recipeTheDay.getJSONObject(pos);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setFoodFirst(this, txtLayout, jsonObject);
        setFoodSecond(this, contentLayout, jsonObject);
    }

    /**
     * Highlights the chosen tab in white and greys out the other four, then redraws from the
     * cached week without a network call. A value outside 0..4 changes no backgrounds, but is
     * still stored and falls back to day 0 in initRecipeViewDay.
     */
    private void switchUI(int day) {
        switch (day) {
            case 0:
                lyWeek1.setBackgroundResource(R.color.white);
                lyWeek2.setBackgroundResource(R.color.bg_color2);
                lyWeek3.setBackgroundResource(R.color.bg_color2);
                lyWeek4.setBackgroundResource(R.color.bg_color2);
                lyWeek5.setBackgroundResource(R.color.bg_color2);
                break;

            case 1:
                lyWeek1.setBackgroundResource(R.color.bg_color2);
                lyWeek2.setBackgroundResource(R.color.white);
                lyWeek3.setBackgroundResource(R.color.bg_color2);
                lyWeek4.setBackgroundResource(R.color.bg_color2);
                lyWeek5.setBackgroundResource(R.color.bg_color2);
                break;

            case 2:
                lyWeek1.setBackgroundResource(R.color.bg_color2);
                lyWeek2.setBackgroundResource(R.color.bg_color2);
                lyWeek3.setBackgroundResource(R.color.white);
                lyWeek4.setBackgroundResource(R.color.bg_color2);
                lyWeek5.setBackgroundResource(R.color.bg_color2);
                break;

            case 3:
                lyWeek1.setBackgroundResource(R.color.bg_color2);
                lyWeek2.setBackgroundResource(R.color.bg_color2);
                lyWeek3.setBackgroundResource(R.color.bg_color2);
                lyWeek4.setBackgroundResource(R.color.white);
                lyWeek5.setBackgroundResource(R.color.bg_color2);
                break;

            case 4:
                lyWeek1.setBackgroundResource(R.color.bg_color2);
                lyWeek2.setBackgroundResource(R.color.bg_color2);
                lyWeek3.setBackgroundResource(R.color.bg_color2);
                lyWeek4.setBackgroundResource(R.color.bg_color2);
                lyWeek5.setBackgroundResource(R.color.white);
                break;
        }
        theDay = day;
        initRecipeViewDay();
    }

    public void onClick(View arg0) {
        // The superclass sees the click first; the switch then dispatches on the view id.
        super.onClick(arg0);
        switch (arg0.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.txtModeText:
                setReadMode(true);
                break;
            case R.id.txtModeImage:
                setReadMode(false);
                break;
            case R.id.txtPreDay:
                // Moves the anchor back one week. loadData fetches the new week asynchronously
                // while updateUI relabels it at once, and theDay is kept so the same weekday shows
                // once the data arrives.
                mCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                loadData();
                updateUI();
                break;
            case R.id.txtNextDay:
                mCalendar.add(Calendar.WEEK_OF_YEAR, 1);

                loadData();
                updateUI();
                break;
            case R.id.lyWeek1:
                switchUI(0);
                break;
            case R.id.lyWeek2:
                switchUI(1);
                break;
            case R.id.lyWeek3:
                switchUI(2);
                break;
            case R.id.lyWeek4:
                switchUI(3);
                break;
            case R.id.lyWeek5:
                switchUI(4);
                break;
            case R.id.imgContent:
                // Does nothing until a photo URL has loaded. The one URL fills the thumbnail,
                // image and video fields of a single photo entry passed to the image browser.
                if (!TextUtils.isEmpty(currentPhotoUrl)) {
                    ArrayList<MediaPlayEntity> listObj = new ArrayList<MediaPlayEntity>();
                    MediaPlayEntity objModel = new MediaPlayEntity();
                    objModel.setPhoto(true);
                    objModel.setThumbURL(currentPhotoUrl);
                    objModel.setImageURL(currentPhotoUrl);
                    objModel.setVideoURL(currentPhotoUrl);
                    listObj.add(objModel);

                    Intent intent = new Intent(this, ImageBrowserActivity.class);
                    intent.putExtra("mediaData", listObj);
                    intent.putExtra("type", 0);
                    startActivityNormal(intent);
                }
                break;

        }
    }

    /**
     * Writes the week range as start~end, then the day-of-month numbers of the five days starting
     * at the week's first day. Calendar.add carries across month ends, so a week starting on 30
     * March shows 30, 31, 1, 2, 3.
     */
    private void updateUI() {
        long startWeek = TimeUtil.getStartTimeOfWeek(mCalendar);
        long endWeek = TimeUtil.getEndTimeOfWeek(mCalendar);

        String strDisplay = String.format("%s~%s", TimeUtil.dealTime5(new Date(startWeek)), TimeUtil.dealTime5(new Date(endWeek)));
        txtCurDay.setText(strDisplay);

        Calendar calCur = Calendar.getInstance();
        calCur.setTimeInMillis(startWeek);
        txtDate1.setText(String.valueOf(calCur.get(Calendar.DAY_OF_MONTH)));
        calCur.add(Calendar.DAY_OF_MONTH, 1);
        txtDate2.setText(String.valueOf(calCur.get(Calendar.DAY_OF_MONTH)));
        calCur.add(Calendar.DAY_OF_MONTH, 1);
        txtDate3.setText(String.valueOf(calCur.get(Calendar.DAY_OF_MONTH)));
        calCur.add(Calendar.DAY_OF_MONTH, 1);
        txtDate4.setText(String.valueOf(calCur.get(Calendar.DAY_OF_MONTH)));
        calCur.add(Calendar.DAY_OF_MONTH, 1);
        txtDate5.setText(String.valueOf(calCur.get(Calendar.DAY_OF_MONTH)));
    }

    /**
     * Builds one chip per top-level key of the meal object, in the order jsonObject.keys() yields
     * them. It clears the previous chips first, because init runs again on every tab switch and
     * reload.
     */
    public void setFoodFirst(Context context, FlowLayout parentLayout, JSONObject jsonObject) {
        if (parentLayout.getChildCount() != 0) {
            parentLayout.removeAllViews();
        }
        // The right-hand header icon sits in the parent of the chip row; it is hidden when the
        // meal has no data and shown otherwise.
        ImageView imageView = (ImageView) ((View) parentLayout.getParent()).findViewById(R.id.header_right);
        if (jsonObject == null) {
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                    R.layout.item_cook_book_two, null);
            TextView textView = (TextView) relativeLayout.findViewById(R.id.text);
            textView.setText("暂无数据");
            parentLayout.addView(relativeLayout);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            List<String> keysArrayList = getJSONKeys(jsonObject);
            for (int i = 0; i < keysArrayList.size(); i++) {
                RelativeLayout viewLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
                        R.layout.item_cook_book_two, null);
                ImageView icon = (ImageView) viewLayout.findViewById(R.id.image);
                // Cycles through four icons by key position: keys 0..3 get cookbook1..cookbook4,
                // and key 4 starts again at cookbook1.
                switch ((i % 4) + 1) {
                    case 1:
                        icon.setImageResource(R.drawable.cookbook1);
                        break;
                    case 2:
                        icon.setImageResource(R.drawable.cookbook2);
                        break;
                    case 3:
                        icon.setImageResource(R.drawable.cookbook3);
                        break;
                    default:
                        icon.setImageResource(R.drawable.cookbook4);
                        break;
                }
                final TextView txtSingleTextView = (TextView) viewLayout.findViewById(R.id.text);
                txtSingleTextView.setText(keysArrayList.get(i));
                parentLayout.addView(viewLayout);
            }
        }
    }

    /**
     * Expects each top-level value to be an object that maps ingredient names to amounts. Each key
     * becomes a header row followed by one row per ingredient with "g" appended; for example,
     * {"A":{"x":"50"}} gives a row "A" and then a row "x" with "50g". A null meal only clears the
     * list, with no placeholder.
     */
    public void setFoodSecond(Context context, LinearLayout parentLayout, JSONObject jsonObjectFather) {
        if (parentLayout.getChildCount() != 0) {
            parentLayout.removeAllViews();
        }
        if (jsonObjectFather != null) {
            List<String> keysFatherArrayList = getJSONKeys(jsonObjectFather);
            List<JSONObject> jsonObjectsChildArrayList = new ArrayList<JSONObject>();
            List<String> keysChildArrayList = new ArrayList<String>();
            for (int i = 0; i < keysFatherArrayList.size(); i++) {
                try {
                    String keyString = keysFatherArrayList.get(i);
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_cook_book_two,
                            null);
                    ImageView imageView = (ImageView) layout.findViewById(R.id.image);
                    switch ((i % 4) + 1) {
                        case 1:
                            imageView.setImageResource(R.drawable.cookbook1);
                            break;
                        case 2:
                            imageView.setImageResource(R.drawable.cookbook2);
                            break;
                        case 3:
                            imageView.setImageResource(R.drawable.cookbook3);
                            break;
                        default:
                            imageView.setImageResource(R.drawable.cookbook4);
                            break;
                    }
                    TextView textView = (TextView) layout.findViewById(R.id.text);
                    textView.setText(keyString);
                    parentLayout.addView(layout);

                    // If this value is not an object, the exception comes after the header row is
                    // already added. That key's ingredients are skipped, and the loop moves on to
                    // the next key.
                    JSONObject jsonObject = jsonObjectFather.getJSONObject(keyString);
                    jsonObjectsChildArrayList.add(jsonObject);
                    keysChildArrayList = getJSONKeys(jsonObject);
                    for (int j = 0; j < keysChildArrayList.size(); j++) {
                        keyString = keysChildArrayList.get(j);
                        RelativeLayout layout2 = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_cook_book_three, null);
                        TextView tv1 = (TextView) layout2.findViewById(R.id.textView1);
                        TextView tv2 = (TextView) layout2.findViewById(R.id.textView2);
                        tv1.setText(keyString);
                        tv2.setText(jsonObject.getString(keyString) + "g");
                        parentLayout.addView(layout2);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the iterator into a list so callers can index keys by position; an object with no
     * keys gives an empty list.
     */
    private List<String> getJSONKeys(JSONObject jsonObject) {
        Iterator<String> iterator = jsonObject.keys();
        List<String> listKey = new ArrayList<String>();
        String string = null;
        while (iterator.hasNext()) {
            string = iterator.next();
            listKey.add(string);
        }
        return listKey;
    }

    /**
     * Each MealPlatform becomes one day made of a five-element array M1..M5. This order must match
     * the strings labels and the expLayout1..5 positions used in init. A field that fails to parse
     * as a JSON object is stored as JSONObject.NULL, so only that slot shows "暂无数据" and the
     * remaining fields and days are still parsed.
     */
    private List<JSONArray> parserData(List<MealPlatform> data) {
        List<JSONArray> listJson = new ArrayList<JSONArray>();
        // parseMeal catches its own exceptions, so this catch only sees failures outside parsing,
        // such as a null entry in data. The loop then stops and the days built so far are
        // returned.
        try {
            for (int i = 0; i < data.size(); i++) {
                JSONArray recipeDay = new JSONArray();
                MealPlatform mealPlatform = data.get(i);

                Object jsonObject = parseMeal(mealPlatform.getM1());
                Object jsonObject2 = parseMeal(mealPlatform.getM2());
                Object jsonObject3 = parseMeal(mealPlatform.getM3());
                Object jsonObject4 = parseMeal(mealPlatform.getM4());
                Object jsonObject5 = parseMeal(mealPlatform.getM5());

                recipeDay.put(jsonObject);
                recipeDay.put(jsonObject2);
                recipeDay.put(jsonObject3);
                recipeDay.put(jsonObject4);
                recipeDay.put(jsonObject5);
                listJson.add(recipeDay);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return listJson;
    }

    /**
     * Returns JSONObject.NULL for any text that does not parse as a JSON object, including null,
     * so callers never receive an exception from a bad meal string.
     */
    private Object parseMeal(String meal) {
        try {
            return new JSONObject(meal);
        }
        catch (Exception e) {
            return JSONObject.NULL;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the current week without moving mCalendar.
        loadData();
    }

    /**
     * Shows exactly one of the text container and the photo container; both are looked up on every
     * call rather than cached.
     */
    private void setReadMode(boolean isText) {
        View lyModeText = findViewById(R.id.lyModeText);
        View lyModeImage = findViewById(R.id.lyModeImage);
        if (isText) {
            lyModeText.setVisibility(View.VISIBLE);
            lyModeImage.setVisibility(View.GONE);
        } else {
            lyModeText.setVisibility(View.GONE);
            lyModeImage.setVisibility(View.VISIBLE);
        }
    }
}
