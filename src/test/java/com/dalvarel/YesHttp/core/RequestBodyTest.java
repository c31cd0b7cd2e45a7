package com.dalvarel.YesHttp.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The POST bodies that StringRequest and JsonRequest write from their params.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestBodyTest {

    @Test
    public void stringRequestWithOnlyNullValuesWritesAnEmptyBody() {
        StringRequest request = new StringRequest(HttpMethod.POST, "http://localhost/form", null, null, null, (short) 0) {
            @Override
            public void getParams(Map<String, String> params) {
                params.put("name", null);
            }
        };
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        request.write(os);

        assertEquals("", new String(os.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void jsonRequestWritesAQuotedValueAsValidJson() throws Exception {
        JsonRequest request = new JsonRequest("http://localhost/json", null, null, null, (short) 0) {
            @Override
            public String JsonBodyBuilder() {
                return null;
            }

            @Override
            public void getParams(Map<String, String> params) {
                params.put("note", "say \"hi\" \\ bye");
            }
        };
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        request.write(os);

        JSONObject body = new JSONObject(new String(os.toByteArray(), StandardCharsets.UTF_8));
        assertEquals("say \"hi\" \\ bye", body.getString("note"));
    }
}
