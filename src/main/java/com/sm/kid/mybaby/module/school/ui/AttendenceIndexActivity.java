/*
 * Shows one child's attendance for a month, as a calendar with coloured days and a four-value pie
 * chart. Each month change computes that month's millisecond range and a list of working-day
 * strings. It then starts two loads: special semester days, which add or remove working days, and
 * leave/absence records. Each load reports to the handler when it ends. On the second report the
 * working days are trimmed to the semester, marked on the calendar, and updateChart counts the
 * leave types. State shared across these steps is listWorkDays, mAbsense, mSException and
 * conditionCount.
 */
package com.sm.kid.mybaby.module.school.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.MyCalendarView;
import com.sm.kid.mybaby.common.view.MyCalendarView.OnCalendarClickListener;
import com.sm.kid.mybaby.common.view.MyCalendarView.OnCalendarDateChangedListener;
import com.sm.kid.mybaby.common.view.piechart.PieChart;
import com.sm.kid.mybaby.common.view.piechart.PieChartEntity;
import com.sm.kid.mybaby.factory.UserSingleton;
import com.sm.kid.mybaby.module.home.entity.UserInfo;
import com.sm.kid.mybaby.module.school.entity.AttendenceAbsenseIndex;
import com.sm.kid.mybaby.module.school.entity.AttendenceAbsenseIndexParam;
import com.sm.kid.mybaby.module.school.entity.AttendenceSExceptionIndex;
import com.sm.kid.mybaby.module.school.entity.AttendenceSExceptionIndexParam;
import com.sm.kid.mybaby.module.school.entity.ChildOff;
import com.sm.kid.mybaby.module.school.entity.SemesterException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class AttendenceIndexActivity extends BaseActivity implements OnClickListener {

    /**
     * Fed a four-int array by updateChart: event leave, illness leave, absence count, then a
     * working-day count that is zero for months after the current one.
     */
    private PieChart mPieChart;

    private MyCalendarView calendarView;
    private TextView calendarMonth;
    /**
     * When non-null, initCalendar opens the calendar on this date, taking the year before the
     * first dash and the month between the first and last dash.
     */
    private String date = null;
    private AttendenceAbsenseIndex mAbsense;
    private AttendenceSExceptionIndex mSException;
    /**
     * Midnight on the 1st of the displayed month, set by initTime or the date-changed listener and
     * sent as dateStart to both loads.
     */
    private long startTime;
    /**
     * Midnight at the start of the displayed month's last day, not the end of that day.
     */
    private long endTime;
    /**
     * Counts finished loads for the current month; the handler acts when it reaches two, then
     * resets it to zero.
     */
    private int conditionCount = 0;
    public static final int CURRENT_SEMESTER_CODE = 1;
    /**
     * Date strings in the format TimeUtil.dealTime3 produces. updateChart expects them in
     * ascending order, because it reads the first entry and stops its loops at the first
     * out-of-range day.
     */
    private List<String> listWorkDays;

    // 两个加载任务都完成后再筛选学期内的工作日并刷新图表
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // arg1 0 comes from the special-day load and 1 from the absence load; other values do
            // not count. Both callbacks call handleMessage directly on the UI thread, so the
            // increment happens synchronously.
            if (msg.arg1 == 0 || msg.arg1 == 1)
                conditionCount++;
            if (conditionCount == 2) {
                List<String> tmpListWorkDays = new ArrayList<String>();
                Iterator<String> it = listWorkDays.iterator();
                while (it.hasNext()) {
                    String data = it.next();
                    // Keeps a day only if its parsed timestamp lies between the semester start and
                    // end, both ends inclusive.
                    if ((TimeUtil.getDate1(data).getTime() >= UserSingleton.getInstance()
                            .getSemesterDateStart())
                            && (TimeUtil.getDate1(data).getTime() <= UserSingleton.getInstance()
                            .getSemesterDateEnd())) {

                        tmpListWorkDays.add(data);
                    }
                }
                listWorkDays = tmpListWorkDays;
                calendarView.addMarks(listWorkDays, 0);

                // Runs after the trim, so updateChart only sees semester days.
                updateChart();
                // Reset here so the next month's pair of loads counts from zero. A load that skips
                // reporting because the activity is finishing leaves the count short.
                conditionCount = 0;
            }
        }
    };

    @Override
    protected void onCreate(Bundle paramBundle) {
        // The layout is set before super.onCreate, so any view lookup the base class makes during
        // onCreate finds this layout's views.
        setContentView(R.layout.activity_attendence_index);
        super.onCreate(paramBundle);
        mPieChart = (PieChart) findViewById(R.id.pieChart);
        // An empty entity gives the chart data to draw before either load completes.
        mPieChart.setData(new PieChartEntity());
        calendarMonth = (TextView) findViewById(R.id.calendar_month);//获取日历的月、年
        calendarView = (MyCalendarView) findViewById(R.id.calendar);//获取日历

        calendarMonth.setText(calendarView.getCalendarYear() + "年" + calendarView.getCalendarMonth() + "月");//更新时间选择器的时间
        // Listeners are registered first, then initTime sets the current month's range that
        // updateData reads.
        initCalendar();
        initTime();
        updateData();
    }

    @Override
    public void initView() {
        super.initView();
        back.setText("返回");
        back.setVisibility(View.VISIBLE);
        title.setText("出勤");
        right_btn.setText("详情");
        right_btn.setVisibility(View.VISIBLE);
    }

    /**
     * 更新数据
     */
    private void updateData() {
        // Old backgrounds and marks are cleared because updateChart and the handler only add to
        // them.
        calendarView.removeAllBgColorData();//清空当前标记
        calendarView.removeAllMarksData();
        listWorkDays = TimeUtil.getWorkDays(startTime, endTime);
        // A month that ends at or before the semester start, or starts at or after its end, gets
        // no working days and a zeroed chart. Both loads still run, so the handler still reaches
        // its count of two.
        if ((endTime <= UserSingleton.getInstance().getSemesterDateStart())
                || (startTime >= UserSingleton.getInstance().getSemesterDateEnd())) {
            listWorkDays.clear();
            PieChartEntity model = new PieChartEntity();
            model.setValue(new int[] { 0, 0, 0, 0 });
            mPieChart.setData(model);
        }
        loadData_Absense();
        loadData_SException();

    }

    /**
     * For any day in a 31-day month, the 1st at 00:00 becomes startTime; adding a month gives the
     * next 1st, and subtracting a day gives the 31st at 00:00 for endTime.
     */
    private void initTime() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.DATE, 1);
        startTime = cal.getTimeInMillis();
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        endTime = cal.getTimeInMillis();
    }

    /**
     * 加载特殊日信息数据
     */
    private void loadData_SException() {
        // Only the platform id and the month range are sent; this request carries no child or
        // class.
        final AttendenceSExceptionIndexParam param = new AttendenceSExceptionIndexParam();
        UserInfo u = UserSingleton.getInstance();
        param.setPlatformId(u.getPlatformId());
        param.setDateStart(startTime);
        param.setDateEnd(endTime);
        new AsyncTaskWithProgressT<Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }


            @Override
            protected Boolean doInBackground(Void... arg0) {
                AttendenceSExceptionIndex model = HttpCommand.genericMethod(
                        AttendenceIndexActivity.this, param,
                        "https://appservice.school.example/kid4/school/semester/getSemesterException",
                        AttendenceSExceptionIndex.class);
                // True only when a response arrived and reports success. mSException is replaced
                // only then, and onPostExecute reads it only when the result is true.
                Boolean b = false;
                if (null == model) {
                    b = false;
                } else {
                    if (model.isSuc()) {
                        mSException = model;
                    }
                    b = model.isSuc();
                }
                return b;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result) {
                        // specType 1 appends the date to the working days; any other type removes
                        // it.
                        if (mSException.getData() != null) {
                            List<String> listAdd = new ArrayList<String>();
                            List<String> listRemove = new ArrayList<String>();
                            Iterator<SemesterException> it = mSException.getData().iterator();
                            while (it.hasNext()) {
                                SemesterException e = it.next();
                                if (e.getSpecType() == 1) {
                                    listAdd.add(TimeUtil.dealTime3(new Date(e.getSpecDate())));
                                } else {
                                    listRemove.add(TimeUtil.dealTime3(new Date(e.getSpecDate())));
                                }
                            }
                            listWorkDays.addAll(listAdd);
                            // removeAll drops every copy of a removed date.
                            listWorkDays.removeAll(listRemove);
                            // Appended days sit at the end of the list, so it is re-sorted by
                            // parsed date to restore the ascending order updateChart depends on.
                            Collections.sort(listWorkDays, new Comparator<String>() {
                                @Override
                                public int compare(String a, String b) {
                                    return TimeUtil.getDate1(a).compareTo(TimeUtil.getDate1(b));
                                }
                            });
                        } else {
                            // The working-day list stays as TimeUtil built it.
                            Toast.makeText(AttendenceIndexActivity.this, "mSException.getData()为空", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Reported even when the load failed, so the handler can still reach its count
                    // of two.
                    Message msg = new Message();
                    msg.arg1 = 0;
                    handler.handleMessage(msg);
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * 加载请假、旷课数据
     */
    private void loadData_Absense() {
        final AttendenceAbsenseIndexParam param = new AttendenceAbsenseIndexParam();
        UserInfo u = UserSingleton.getInstance();
        // Unlike the special-day request, this one is narrowed to the current child and class.
        param.setChildIdPlatform(u.getChildIdPlatformCurrent());
        param.setClassId(u.getClassId());
        param.setPlatformId(u.getPlatformId());
        param.setDateStart(startTime);
        param.setDateEnd(endTime);
        new AsyncTaskWithProgressT<Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }


            @Override
            protected Boolean doInBackground(Void... arg0) {
                AttendenceAbsenseIndex model = HttpCommand.genericMethod(
                        AttendenceIndexActivity.this, param,
                        "https://appservice.school.example/kid4/school/duty/getDutyOff",
                        AttendenceAbsenseIndex.class);
                Boolean b = false;
                if (null == model) {
                    b = false;
                } else {
                    if (model.isSuc()) {
                        // Only a successful response replaces mAbsense here; a failed load
                        // clears it in onPostExecute.
                        mAbsense = model;
                    }
                    b = model.isSuc();
                }
                return b;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    // Clearing mAbsense on failure makes updateChart return early, so the chart
                    // keeps this empty entity.
                    if (!result) {
                        mAbsense = null;
                        mPieChart.setData(new PieChartEntity());
                    }
                    Message msg = new Message();
                    msg.arg1 = 1;
                    handler.handleMessage(msg);
                }
            }
        }.setContext(this).executeImmediately();
    }

    /**
     * Registers both calendar listeners every time. The block above them runs only when date is
     * set.
     */
    public void initCalendar() {
        if (this.date != null) {
            int years = Integer.parseInt(this.date.substring(0, this.date.indexOf("-")));
            int month = Integer.parseInt(this.date.substring(this.date.indexOf("-") + 1,
                    this.date.lastIndexOf("-")));
            //更新时间选择器的时间
            this.calendarMonth.setText(years + "年" + month + "月");
            //初始化日历到指定时间
            this.calendarView.initCalendar(years, month);
            //标记指定时间
            this.calendarView.setCalendarDayBgColorData(this.date,
                    R.drawable.calendar_date_event);
        }
        //设置日历健监听
        this.calendarView.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // The month is the text between the first and last dash of the clicked cell's
                // date.
                int month = Integer.parseInt(dateFormat.substring(
                        dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                // A difference of 1 means the cell belongs to the previous month. -11 covers the
                // year wrap: shown month 1, clicked month 12, gives 1 - 12 = -11. Either way the
                // calendar flips back instead of opening the cell.
                if (calendarView.getCalendarMonth() - month == 1
                        || calendarView.getCalendarMonth() - month == -11) {
                    calendarView.lastMonth();
                } else if (month - calendarView.getCalendarMonth() == 1
                        || month - calendarView.getCalendarMonth() == -11) {
                    // Symmetric case: clicking a next-month cell, including month 1 while 12 is
                    // shown, flips forward.
                    calendarView.nextMonth();
                } else {
                    // A cell in the shown month opens the pickup screen for that date string.
                    Intent intent = new Intent(
                            AttendenceIndexActivity.this,
                            ChildPickupActivity.class);
                    intent.putExtra("strDate", dateFormat);
                    AttendenceIndexActivity.this.startActivity(intent);
                }

            }
        });

        this.calendarView.setOnCalendarDateChangedListener(new OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Recomputes the month range as initTime does, but for the given year and
                // one-based month, which Calendar.MONTH needs as month - 1.
                calendarMonth.setText(year + "年" + month + "月");//更新时间选择器的时间
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                cal.set(Calendar.DATE, 1);
                startTime = cal.getTimeInMillis();
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DATE, -1);
                endTime = cal.getTimeInMillis();
                // Starts the same clear, rebuild and two-load cycle as onCreate.
                updateData();
            }

        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Dialog id 0 is a five-entry menu sharing one listener; every entry dismisses the dialog
        // first, and all but cancel open another screen.
        if (id == 0) {
            dialog = new Dialog(this, R.style.customDialog);
            dialog.setContentView(R.layout.dialog_choose_recipe);
            TextView tvPop1 = (TextView) dialog.findViewById(R.id.pop_1_txt);
            tvPop1.setVisibility(View.VISIBLE);
            tvPop1.setText("接送信息");
            dialog.findViewById(R.id.pop_1_sep).setVisibility(View.VISIBLE);
            final Dialog dialogFinal = dialog;
            OnClickListener listener = new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    switch (arg0.getId()) {
                        case R.id.pop_1_txt:
                            dialogFinal.dismiss();
                            Intent intent = new Intent(AttendenceIndexActivity.this, ChildPickupActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.choose_leave_txt:
                            dialogFinal.dismiss();
                            intent = new Intent(AttendenceIndexActivity.this, AttendenceLeaveActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.choose_emphasis_txt:
                            dialogFinal.dismiss();
                            intent = new Intent(AttendenceIndexActivity.this, AttendenceCAndMCreateActivity.class);
                            startActivity(intent);
                            break;
                        case R.id.choose_entrust_txt:
                            dialogFinal.dismiss();
                            intent = new Intent(AttendenceIndexActivity.this, AttendenceCAndMCreateActivity.class);
                            // Same screen as the entry above, distinguished only by this extra.
                            intent.putExtra("isMedicine", true);
                            startActivity(intent);
                            break;
                        case R.id.choose_cancel_txt:
                            dialogFinal.dismiss();
                            break;
                    }
                }
            };
            tvPop1.setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.choose_leave_txt)).setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.choose_emphasis_txt)).setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.choose_entrust_txt)).setOnClickListener(listener);
            ((TextView) dialog.findViewById(R.id.choose_cancel_txt)).setOnClickListener(listener);
        } else {
            // Any other id falls back to the base class.
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }


    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.calendar_last_month:
                this.calendarView.lastMonth();
                break;
            case R.id.calendar_next_month:
                this.calendarView.nextMonth();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.right_btn:
                Intent intent = new Intent(AttendenceIndexActivity.this, ChildPickupActivity.class);
                // Opens the pickup screen at today's date, formatted like the calendar's date
                // strings.
                intent.putExtra("strDate", TimeUtil.dealTime3(new Date(TimeUtil.getCurTimestampWithoutHMS())));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Needs both the absence records and at least one working day. The non-empty check also guards
     * the get(0) further down.
     */
    private void updateChart() {
        if ((null == mAbsense) || (listWorkDays.size() == 0))
            return;
        int countIlless = 0;//病假
        int countEvent = 0;//事假
        int countAbsent = 0;//旷课
        UserInfo u = UserSingleton.getInstance();
        List<String> listEvent = new ArrayList<String>();//事假的时间list
        List<String> listIlless = new ArrayList<String>();//病假的时间list
        List<String> listAbsenceDays = new ArrayList<String>();//旷课的时间list
        if (null != mAbsense.getData()) {
            Iterator<ChildOff> it = mAbsense.getData().iterator();
            while (it.hasNext()) {
                ChildOff e = it.next();
                // Type 1 is listed whatever its date but counted only up to today's midnight. Type
                // 2 is always listed and counted. Other types are ignored in this pass.
                if (e.getOffType() == 1) {
                    listEvent.add(TimeUtil.dealTime3(new Date(e.getOffDate())));//将事假时间添加到事假time list
                    if (e.getOffDate() <= TimeUtil.getCurTimestampWithoutHMS()) {
                        countEvent++;
                    }
                } else if (e.getOffType() == 2) {
                    listIlless.add(TimeUtil.dealTime3(new Date(e.getOffDate())));//将病假时间添加到病假time list
                    countIlless++;
                }
            }
            // A second pass is needed because an absence is skipped when its day already has a
            // leave of either kind, and that check needs both leave lists complete.
            it = mAbsense.getData().iterator();
            while (it.hasNext()) {
                ChildOff e = it.next();
                if (e.getOffType() == 4) {//旷课

                    if (e.getOffDate() <= TimeUtil.getCurTimestampWithoutHMS()) {

                        // An absence counts only if it is not in the future, lies within the
                        // semester, falls on no leave day and is a working day after the
                        // special-day changes.
                        if (e.getOffDate() >= u.getSemesterDateStart()
                                && e.getOffDate() <= u.getSemesterDateEnd()) {
                            String time = TimeUtil.dealTime3(new Date(e.getOffDate()));
                            if (!listEvent.contains(time) && !listIlless.contains(time)) {
                                if (listWorkDays.contains(time)) {
                                    listAbsenceDays.add(time);
                                    countAbsent++;
                                }
                            }
                        }
                    }

                }
            }
        }
        // Backgrounds go on in this order; setCalendarDate then redraws the calendar with them.
        calendarView.setCalendarDaysBgColorData(listEvent, R.drawable.calendar_date_event);
        calendarView.setCalendarDaysBgColorData(listIlless, R.drawable.calendar_date_illness);
        calendarView.setCalendarDaysBgColorData(listAbsenceDays, R.drawable.calendar_date_absence);
        calendarView.setCalendarDate();
        Calendar curDay = Calendar.getInstance();
        // The first working day stands for the displayed month; the list is sorted and known to be
        // non-empty here.
        Date dateBLL = TimeUtil.getDate1(listWorkDays.get(0));
        // Compares the zero-based month from Date.getMonth with Calendar.MONTH, which is also
        // zero-based.
        if (dateBLL.getMonth() == curDay.get(Calendar.MONTH)) {
            List<String> listCurMonth = new ArrayList<String>();
            for (String data : listWorkDays) {
                // curDay is the current moment rather than midnight, so today counts. The loop
                // stops at the first later day because the list is ascending.
                if (TimeUtil.getDate1(data).getTime() <= curDay.getTimeInMillis()) {
                    listCurMonth.add(data);
                } else {
                    break;
                }
            }
            PieChartEntity model = new PieChartEntity();
            model.setValue(new int[] { countEvent, countIlless, countAbsent, listCurMonth.size() });
            mPieChart.setData(model);

        } else if (dateBLL.getTime() < curDay.getTimeInMillis()) {//即   当前月>dateBLL的月份
            Date startDate = new Date(UserSingleton.getInstance().getSemesterDateStart());
            // In the semester's first month, days are counted from the start date until the first
            // earlier day. The handler's trim has already removed earlier days.
            if (dateBLL.getMonth() == startDate.getMonth()) {
                List<String> listCountDay = new ArrayList<String>();
                for (String data : listWorkDays) {
                    if (TimeUtil.getDate1(data).getTime() >= startDate.getTime()) {
                        listCountDay.add(data);
                    } else {
                        break;
                    }
                }
                PieChartEntity model = new PieChartEntity();
                model.setValue(new int[] { countEvent, countIlless, countAbsent, listCountDay.size() });
                mPieChart.setData(model);
            } else if (dateBLL.getYear() * 12 + dateBLL.getMonth() > startDate.getYear() * 12 + startDate.getMonth()) {
                PieChartEntity model = new PieChartEntity();
                model.setValue(new int[] { countEvent, countIlless, countAbsent, listWorkDays.size() });
                mPieChart.setData(model);
            } else {
                // A month before the semester's first month gets no working days and an all-zero
                // chart.
                listWorkDays.clear();
                PieChartEntity model = new PieChartEntity();
                model.setValue(new int[] { 0, 0, 0, 0 });
                mPieChart.setData(model);
            }

        } else {
            // The displayed month is in the future, so the fourth value stays zero.
            Date endDate = new Date(UserSingleton.getInstance().getSemesterDateEnd());
            if (dateBLL.getMonth() == endDate.getMonth()) {
                List<String> listCountDay = new ArrayList<String>();
                for (String data : listWorkDays) {
                    if (TimeUtil.getDate1(data).getTime() <= endDate.getTime()) {
                        listCountDay.add(data);
                    } else {
                        break;
                    }
                }
                // In the semester's last month the list is cut to days on or before the end date;
                // the loop stops at the first later day.
                listWorkDays = listCountDay;
                PieChartEntity model = new PieChartEntity();
                model.setValue(new int[] { countEvent, countIlless, countAbsent, 0 });
                mPieChart.setData(model);
            } else if (dateBLL.getYear() * 12 + dateBLL.getMonth() < endDate.getYear() * 12 + endDate.getMonth()) {
                PieChartEntity model = new PieChartEntity();
                model.setValue(new int[] { countEvent, countIlless, countAbsent, 0 });
                mPieChart.setData(model);
            } else {
                // A month after the semester end clears the working days; only the absence count
                // is still passed to the chart.
                listWorkDays.clear();
                PieChartEntity model = new PieChartEntity();
                model.setValue(new int[] { 0, 0, countAbsent, 0 });
                mPieChart.setData(model);
            }
        }
    }
}
