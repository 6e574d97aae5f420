/*
 * Tests drive the history trace screen. traceScreen opens it from the main screen's third tab for
 * a subscribed eagle-eye relative. Points are recorded straight into the trace client with times
 * on the current day, and period() fills the time popup and confirms it. The drawn polyline, its
 * markers and the map centre are then read through the map probe. Further cases cover a reversed
 * or empty period, a stopped backend and a relative list the server does not answer.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** EagleTraceActivity: the track points recorded for a relative over a chosen period, as a polyline. */
public class EagleTraceTest extends LocationTestSupport {
    /**
     * The current date in the yyyy-MM-dd form the popup's date field takes. It is fixed once, when
     * the test instance is built.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

    /**
     * Seconds since the epoch for a time today, in the default time zone. For example, at("08:10")
     * parses today's date plus " 08:10" and divides the milliseconds by 1000.
     */
    private long at(String hhmm) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(today + " " + hhmm).getTime() / 1000;
    }

    private Activity traceScreen() throws Exception {
        login();
        addEagleRelative("赵奶奶", "13900000005", 31.835, 117.23, 0);
        subscribe("13900000005");
        MainActivity main = start(MainActivity.class, null);
        ((android.view.ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        idle();
        main.findViewById(R.id.fragment_found_historyTraceBtn).performClick();
        Activity a = next();
        waitFor("the relative", () -> texts(a.findViewById(R.id.toolbar_titleTv)).contains("赵奶奶"));
        return a;
    }

    /** The toolbar's 时间 button (unless its popup is open), then the period in its popup (as the pickers would fill it), then OK. */
    private void period(Activity a, String start, String end) {
        android.widget.PopupWindow open = shadowOf(app).getLatestPopupWindow();
        // A refused period can leave the popup open, so the toolbar button is pressed only when no
        // popup is showing.
        if (open == null || !open.isShowing()) {
            ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        }
        View v = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) v.findViewById(R.id.tracetimeset_dateEd)).setText(today);
        ((EditText) v.findViewById(R.id.tracetimeset_startEd)).setText(start);
        ((EditText) v.findViewById(R.id.tracetimeset_endEd)).setText(end);
        v.findViewById(R.id.tracetimeset_okBtn).performClick();
    }

    @Test
    public void thePointsOfThePeriodAreDrawnAsALine() throws Exception {
        Activity a = traceScreen();
        long service = prefs().getLong("eagleServiceId", 0);
        // Four points are recorded. Only the first three fall inside 08:00–09:00.
        LBSTraceClient.recordPoint(service, "13900000005", 31.8400, 117.2400, at("08:10"));
        LBSTraceClient.recordPoint(service, "13900000005", 31.8500, 117.2600, at("08:20"));
        LBSTraceClient.recordPoint(service, "13900000005", 31.8686, 117.2853, at("08:30"));
        LBSTraceClient.recordPoint(service, "13900000005", 31.9000, 117.3000, at("10:00"));
        period(a, "08:00", "09:00");
        MapView map = (MapView) a.findViewById(R.id.historytrace_mapView);
        waitFor("the line", () -> MapProbe.polyline(map) != null);
        List<LatLng> line = MapProbe.polyline(map);
        // The 10:00 point is left out, leaving three vertices in time order.
        assertEquals(3, line.size());
        assertEquals(31.84, line.get(0).latitude, 1e-9);
        assertEquals(117.2853, line.get(2).longitude, 1e-9);
        assertEquals(2, MapProbe.markers(map).size()); // start and end
        // The map centres on the last point in the period, at 31.8686. The midpoint of the line
        // would be about 31.854.
        assertEquals(31.8686, map.getMap().getMapStatus().target.latitude, 1e-9);
    }

    @Test
    public void aReversedPeriodIsRefusedAndAnEmptyOneHasNoTrace() throws Exception {
        Activity a = traceScreen();
        period(a, "09:00", "08:00");
        // The toast is read without waiting, so the check happens at once when OK is pressed.
        assertEquals("结束时间必须比开始时间大", ShadowToast.getTextOfLatestToast());
        period(a, "02:00", "03:00");
        // No points fall between 02:00 and 03:00, so the screen reports that there is no trace and
        // draws no line.
        waitFor("no trace", () -> "无轨迹信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, MapProbe.polyline((MapView) a.findViewById(R.id.historytrace_mapView)));
    }

    @Test
    public void withoutTheServerTheScreenStaysAndSaysSo() throws Exception {
        login();
        // The backend is stopped before the screen opens.
        backend.stop();
        Activity a = start(EagleTraceActivity.class, null);
        waitFor("the failure", () -> "服务器访问失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aRelativeListTheServerCannotAnswerEndsTheWait() throws Exception {
        login();
        // A null handler makes the relative list an answer the server cannot give.
        backend.route("app/location/relativeList.do", null);
        Activity a = start(EagleTraceActivity.class, null);
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting(a));
    }
}
