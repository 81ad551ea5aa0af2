package com.garvoza.client.personal;

import android.content.Intent;

import com.garvoza.client.personal.activity.SuggestActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends ScreenTest {

    @Test
    public void sendsFeedbackButRefusesEmptyText() throws Exception {
        SuggestActivity suggest = Robolectric.buildActivity(SuggestActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SuggestActivity.class)).setup().get();
        click(suggest, R.id.commit);
        toastIs("输入内容为空");
        assertFalse(suggest.isFinishing());

        type(suggest, R.id.etContent, "司机很准时");
        assertEquals("5/255", text(suggest.getWindow().getDecorView(), R.id.tvNumber));
        click(suggest, R.id.commit);
        toastIs("提交成功");
        assertTrue(suggest.isFinishing());
        JsonObject sent = state("feedback").get(0).getAsJsonObject();
        assertEquals("司机很准时", sent.get("content").getAsString());
        assertEquals("13800138000", sent.get("phone").getAsString());
    }
}
