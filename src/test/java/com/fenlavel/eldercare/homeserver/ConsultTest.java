/*
 * Robolectric test for consult services. OrderConsultListActivity lists the companies of the
 * service id passed as "data", each row's call button dials that company, and tapping a row opens
 * OrderConsultDetailActivity with the company's id. assertDialled checks that the next started
 * intent is ACTION_CALL with a tel: URI for the expected number.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;

import org.junit.Test;

import java.util.Arrays;

import static com.fenlavel.eldercare.firstpage.FirstPageTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A consult service (from all services) → its companies → one company's detail; the call buttons dial. */
public class ConsultTest extends AppTestSupport {

    private void assertDialled(String phone) throws Exception {
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    @Test
    public void companiesOfAConsultServiceAndTheirDetail() throws Exception {
        chooseCentre();
        prefs().edit().putString("current_city", "合肥市").apply();
        OrderConsultListActivity list = start(OrderConsultListActivity.class,
                new Intent(app, OrderConsultListActivity.class).putExtra("data", "401"));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recyclerV);
        // The test uses two laid-out rows as the sign that both companies have loaded.
        waitFor("the companies", () -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("合肥市老年法律援助中心", "安徽省合肥市蜀山区长江西路100号"), texts(rows.getChildAt(0)).subList(0, 2));
        rows.getChildAt(1).findViewById(R.id.callBtn).performClick();
        // The second row's button dials that company's own number, not the first one's.
        assertDialled("0551-65550002");

        tap(rows, "合肥市老年法律援助中心");
        OrderConsultDetailActivity detail = (OrderConsultDetailActivity) next();
        // The detail screen gets the company id "cc1" in its data extra and loads the rest, which
        // the next wait covers.
        assertEquals("cc1", detail.getIntent().getStringExtra("data"));
        waitFor("the detail", () -> texts(detail).contains("何律师"));
        assertTrue(texts(detail).containsAll(Arrays.asList("合肥市老年法律援助中心", "安徽省合肥市蜀山区长江西路100号",
                "0551-65550001", "赡养纠纷咨询", "房产纠纷咨询")));
        detail.findViewById(R.id.contactBtn).performClick();
        assertDialled("0551-65550001");
    }
}
