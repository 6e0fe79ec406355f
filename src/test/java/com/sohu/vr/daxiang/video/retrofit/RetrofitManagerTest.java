/*
 * Runs the app's Retrofit API against an OkHttp MockWebServer by pointing Constants.API_DOMAIN at
 * it. Each test then reads, through an RxJava TestSubscriber, how the banner-list call turns the
 * server's response into data or an error. setUp saves the old domain and tearDown restores it and
 * stops the server, so later tests reach their usual host.
 */
package com.sohu.vr.daxiang.video.retrofit;

import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.constant.Constants;
import com.sohu.vr.daxiang.video.retrofit.exception.BusinessException;
import com.sohu.vr.daxiang.video.retrofit.exception.RetrofitException;
import com.sohu.vr.daxiang.video.retrofit.results.BaseResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The response envelope: result_code "0" passes its data, another code and HTTP errors fail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class RetrofitManagerTest {

    private MockWebServer server;
    private String domain;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // API_DOMAIN is a static field, so it must be restored in tearDown; otherwise tests that
        // follow would target a server that has been shut down.
        domain = Constants.API_DOMAIN;
        // url("") gives the server's base url, with a path of "/".
        Constants.API_DOMAIN = server.url("").toString();
    }

    @After
    public void tearDown() throws Exception {
        Constants.API_DOMAIN = domain;
        server.shutdown();
    }

    /**
     * Installs a dispatcher that answers only the banner path, calls getBannerList(1), blocks
     * until the Observable ends, and returns the subscriber so the test can read its events and
     * errors.
     */
    private TestSubscriber<BaseResult<String>> bannerList(final MockResponse response) {
        // only the banner call gets it: the app's own start-up calls may reach this server too
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any other path gets a 404, so requests the app makes at start-up cannot take the
                // canned response meant for this call.
                return request.getPath().startsWith("/banner/list") ? response : new MockResponse().setResponseCode(404);
            }
        });
        TestSubscriber<BaseResult<String>> subscriber = new TestSubscriber<>();
        RetrofitManager.INSTANCE.getHttpApi().getBannerList(1).subscribe(subscriber);
        // Blocks until onCompleted or onError arrives, so the assertions see the final events
        // instead of racing the network thread.
        subscriber.awaitTerminalEvent();
        return subscriber;
    }

    @Test
    public void codeZeroHandsOnTheDataAsAString() {
        TestSubscriber<BaseResult<String>> s = bannerList(new MockResponse().setBody(
                "{\"result_code\":\"0\",\"result_msg\":\"\",\"isEncrypt\":0,\"data\":{\"bannerList\":[]}}"));
        s.assertNoErrors();
        // With result_code "0", the data object is passed on as a JSON string, and here that
        // string contains bannerList.
        assertTrue(s.getOnNextEvents().get(0).getData().contains("bannerList"));
    }

    @Test
    public void anotherCodeFailsWithTheServersCodeAndMessage() {
        TestSubscriber<BaseResult<String>> s = bannerList(new MockResponse().setBody(
                "{\"result_code\":\"1003\",\"result_msg\":\"bad phone\",\"isEncrypt\":0,\"data\":{}}"));
        // A result_code other than "0" arrives as a BusinessException carrying the server's code
        // and message; the cast fails if a different error type is delivered.
        BusinessException e = (BusinessException) s.getOnErrorEvents().get(0);
        assertEquals("1003", e.getResult_code());
        assertEquals("bad phone", e.getResult_msg());
    }

    @Test
    public void httpErrorsFailWithTheirStatus() {
        TestSubscriber<BaseResult<String>> s = bannerList(new MockResponse().setResponseCode(401).setBody("{}"));
        // A 401 fails as a RetrofitException carrying the HTTP status, even though the body is
        // valid JSON.
        assertEquals(401, ((RetrofitException) s.getOnErrorEvents().get(0)).getCode());
    }
}
