/*
 * Robolectric tests for OrderCommuServerActivity, opened with the serviceId and name that the
 * all-services list passes. open waits until the details have loaded. The first test books as a
 * logged-in user and finds the booking in the user's data in the fake backend. The second checks
 * the two gates before booking: a guest is sent to login with "who" set to 6, and a user with an
 * incomplete profile is sent to the profile input screen, with nothing booked.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.personal.PInfoInputActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A community service (from all services): its booking page, the gates, the booking. */
public class CommuServerTest extends AppTestSupport {

    private OrderCommuServerActivity open() throws Exception {
        OrderCommuServerActivity a = start(OrderCommuServerActivity.class, new Intent(app, OrderCommuServerActivity.class)
                .putExtra("serviceId", "501").putExtra("serviceName", "老年食堂"));
        // The test waits for a label that appears only with the details, so the checks never read
        // an empty page.
        waitFor("the details", () -> texts(a).contains("收费标准"));
        return a;
    }

    @Test
    public void bookingACommunityService() throws Exception {
        login();
        OrderCommuServerActivity a = open();
        List<String> t = texts(a);
        assertTrue(t.contains("老年食堂"));
        assertTrue(t.contains("合肥市蜀山区三里庵街道社区服务中心一楼"));
        // For this service, the page's recycler list holds 4 items.
        assertEquals(4, ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerV)).getAdapter().getItemCount());
        a.findViewById(R.id.sureBtn).performClick();
        waitFor("the booking", a::isFinishing);
        assertEquals("预约成功，工作人员将尽快与您联系", ShadowToast.getTextOfLatestToast());
        // Bookings are kept under communityBookings in the user's data, and the first entry must
        // carry the booked service's name.
        List<?> booked = (List<?>) backend.store.users.get("13800000000").data.get("communityBookings");
        assertEquals("老年食堂", ((Map<?, ?>) booked.get(0)).get("serviceName"));
    }

    @Test
    public void bookingNeedsALoginAndAProfile() throws Exception {
        chooseCentre();
        open().findViewById(R.id.sureBtn).performClick();
        Intent login = nextIntent();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(6, login.getIntExtra("who", 0));

        // Marking the profile incomplete before login makes the second attempt stop at the profile
        // gate.
        backend.store.users.get("13800000000").complete = false;
        login();
        open().findViewById(R.id.sureBtn).performClick();
        assertEquals(PInfoInputActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(null, backend.store.users.get("13800000000").data.get("communityBookings"));
    }
}
