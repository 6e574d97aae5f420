/*
 * Opens the introduction screen directly with a service bean that carries only an id, plus a city.
 * It waits for the service title, then checks the headings and text the test backend returns for
 * that id, and that the no-network layout stays hidden.
 */
package com.fenlavel.eldercare.homeserver;

import android.content.Intent;
import android.view.View;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The service introduction (nothing starts it): opened with a service and a city, it shows the stand-in's text. */
public class IntroduceTest extends AppTestSupport {

    @Test
    public void showsTheServiceIntroduction() throws Exception {
        chooseCentre();
        // Gson parses this single-quoted, unquoted-name JSON leniently; every field of the bean
        // but id keeps its default.
        AllServerListBean.ResultBodyBean.ServicelistBean.ListBean s = new Gson().fromJson("{id:'202'}",
                AllServerListBean.ResultBodyBean.ServicelistBean.ListBean.class);
        IntroduceActivity a = start(IntroduceActivity.class,
                new Intent(app, IntroduceActivity.class).putExtra("data", s).putExtra("city", "合肥市"));
        // The title arrives only after a request, so the check polls instead of asserting at once.
        waitFor("the introduction", () -> texts(a).contains("陪护服务"));
        assertTrue(texts(a).containsAll(Arrays.asList("服务介绍", "陪伴照料，按小时计费", "陪伴聊天、陪同就医、协助进餐等生活照料服务，4小时起订。")));
        assertEquals(View.GONE, a.findViewById(R.id.layout_noNetView).getVisibility());
    }
}
