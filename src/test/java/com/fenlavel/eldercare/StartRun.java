package com.fenlavel.eldercare;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenlavel.eldercare.main.GuideActivity;
import com.fenlavel.eldercare.main.LaunchActivity;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.main.ServiceSelectActivity;

import org.junit.Test;

/**
 * The start (not part of the test run): starts the backend stand-in on 127.0.0.1, launches the
 * launcher intent under Robolectric, lets the app run and prints each screen it reaches with its
 * visible texts. Where a screen waits for a person (the guide, the centre choice) it does what a
 * person does first: skip the guide, pick the first centre and confirm.
 * Run: mvn -B test -Dtest=StartRun
 */
public class StartRun extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, LaunchActivity.class.getName());
        Activity screen = start(LaunchActivity.class, launcher);
        for (int i = 0; i < 8 && screen != null; i++) {
            Thread.sleep(300);
            idle();
            System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + texts(screen));
            if (screen instanceof GuideActivity) {
                System.out.println("[tap] 跳过");
                ((GuideActivity) screen).onSkipPressed(null);
            } else if (screen instanceof ServiceSelectActivity && !screen.isFinishing()) {
                final ListView list = (ListView) screen.findViewById(R.id.serviceselect_serviceListV);
                waitFor("the centre list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
                idle();
                System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + texts(screen));
                System.out.println("[tap] " + texts(list.getChildAt(0)) + ", 确定");
                list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
                screen.findViewById(R.id.serviceselect_sureBtn).performClick();
            } else if (screen instanceof MainActivity) {
                break;
            }
            screen = next();
        }
    }
}
