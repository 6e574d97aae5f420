package com.fenlavel.eldercare.pay;

import android.content.Intent;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.MainActivity;
import com.fenlavel.eldercare.util.Constants;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The pay result: success from payType and resultStatus; the button goes where Constants.orderType says. */
public class PayResultTest extends AppTestSupport {

    private PayResultActivity result(String payType, String status) {
        return start(PayResultActivity.class, new Intent(app, PayResultActivity.class)
                .putExtra("payType", payType).putExtra("resultStatus", status).putExtra("resultInfo", ""));
    }

    @Test
    public void successOrNotAndWhereTheButtonGoes() throws Exception {
        chooseCentre();
        // WeChat's "0" is success; a home order goes back to the main shell
        Constants.orderType = "1";
        PayResultActivity r = result("2", "0");
        assertTrue(texts(r).contains("付款成功！"));
        r.findViewById(R.id.pay_result_opreaBtn).performClick();
        Intent main = nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertFalse(r.isFinishing());

        // a member fee paid (orderType "3"): the result closes
        Constants.orderType = "3";
        PayResultActivity fee = result("1", "9000");
        fee.findViewById(R.id.pay_result_opreaBtn).performClick();
        assertTrue(fee.isFinishing());

        // Alipay's "0" and balance's non-zero are not paid: the button goes back
        assertTrue(texts(result("1", "0")).contains("付款未完成！"));
        PayResultActivity balance = result("3", "1");
        assertTrue(texts(balance).contains("付款未完成！"));
        balance.findViewById(R.id.pay_result_opreaBtn).performClick();
        assertTrue(balance.isFinishing());
    }
}
