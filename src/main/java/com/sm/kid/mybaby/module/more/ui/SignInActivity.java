/*
 * Shows the current month's sign-in days on a calendar. loadData asks the signIdn summary service
 * for days from the month start given by getStartTimeOfMonth. It turns each returned timestamp
 * into a string with dealTime3 and hands that list to CalendarView4SignIn, which paints those days
 * with an oval background before drawing the month. Clicks either close the screen or open
 * AboutCreditActivity.
 */
package com.sm.kid.mybaby.module.more.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sm.kid.common.util.TimeUtil;
import com.sm.kid.mybaby.R;
import com.sm.kid.mybaby.common.network.HttpCommand;
import com.sm.kid.mybaby.common.task.AsyncTaskWithProgressT;
import com.sm.kid.mybaby.common.ui.BaseActivity;
import com.sm.kid.mybaby.common.view.CalendarView4SignIn;
import com.sm.kid.mybaby.module.more.entity.SignDetailRqt;
import com.sm.kid.mybaby.module.more.entity.SignDetailRsp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignInActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_sign_in);
        super.onCreate(savedInstanceState);

        loadData();
    }

    private void loadData()
    {
        final SignDetailRqt request = new SignDetailRqt();
        request.setStarTime(TimeUtil.getStartTimeOfMonth(Calendar.getInstance()));

        new AsyncTaskWithProgressT<SignDetailRsp>()
        {
            @Override
            protected void onPreExecute()
            {
                super.onPreExecute();
                setMessageText("数据加载中，请等待...");
            }

            @Override
            protected SignDetailRsp doInBackground(Void... params)
            {
                super.doInBackground(params);

                return HttpCommand.genericMethod(SignInActivity.this, request, "https://appservice.kidapp.example/kid4/user/signIdn/summary", SignDetailRsp.class);
            }

            @Override
            protected void onPostExecute(SignDetailRsp result)
            {
                super.onPostExecute(result);

                // Nothing changes if the screen is closing, the call fails or the data is null;
                // the calendar then stays as the layout inflated it.
                if (!SignInActivity.this.isFinishing())
                {
                    if (result != null && result.isSuc())
                    {
                        if (result.getData() != null)
                        {
                            List<String> listDay = new ArrayList<>();

                            // Each long is a timestamp, converted through a Calendar and dealTime3
                            // into the strings passed to setCalendarDaysBgColorData.
                            for (long l : result.getData())
                            {
                                listDay.add(TimeUtil.dealTime3(TimeUtil.getTimestamp2Calendar(l).getTime()));
                            }

                            CalendarView4SignIn calendarView = (CalendarView4SignIn) findViewById(R.id.calendar);
                            calendarView.setGesture(null);
                            // Height is set to 90% of the current width: for example, 1080 px wide
                            // gives 972 px tall. If the view has not been laid out yet, getWidth
                            // is 0 and both sizes become 0.
                            ViewGroup.LayoutParams layoutParams = calendarView.getLayoutParams();
                            layoutParams.width = calendarView.getWidth();
                            layoutParams.height = (int) (calendarView.getWidth() * 0.9);
                            calendarView.setLayoutParams(layoutParams);
                            calendarView.setCalendarDaysBgColorData(listDay, R.drawable.shape_oval_titlebarcolor);
                            // setCalendarDate is called last, after the size and the marked days
                            // are set.
                            calendarView.setCalendarDate();
                        }
                    }
                }
            }
        }.setContext(this).executeImmediately();

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.back:
                finish();
                break;
            case R.id.checkCredit:
                startActivity(new Intent(this, AboutCreditActivity.class));
                break;
        }
    }
}
