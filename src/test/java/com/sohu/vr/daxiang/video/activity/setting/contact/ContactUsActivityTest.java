/*
 * Robolectric tests of the feedback form, and of the report mode that the player opens it in.
 * submit builds the screen from a given intent, fills in the content and contact fields, presses
 * submit and settles, so that a sent report has reached StubServer. StubServer's reports() then
 * returns each report as a JsonObject. A refused form is detected by which rule text becomes
 * visible and by that list staying empty. A sent form is detected by the fields it recorded and by
 * the screen finishing. Every test starts signed in as user 1001 on a reset server.
 */
package com.sohu.vr.daxiang.video.activity.setting.contact;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.vr.daxiang.video.R;
import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.Util.CommonUtils;
import com.sohu.vr.daxiang.video.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ContactUsActivityTest {

    /**
     * Content long enough to pass the length rule in the tests that expect a send.
     */
    private static final String TEXT = "播放的时候画面经常卡住，希望能改进一下";

    @Before
    public void signedIn() {
        StubServer.get().reset();
        // The signed-in id is what the reports carry as usrId.
        CommonUtils.saveLoginInfo("{\"token\":\"token-1001\",\"usrInfo\":{\"id\":\"1001\",\"name\":\"Test User\"}}");
    }

    /** Fills the form and submits it. */
    private static ContactUsActivity submit(Intent intent, String content, String contact) {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        settle();
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        ((EditText) activity.findViewById(R.id.et_contact_info)).setText(contact);
        activity.findViewById(R.id.tv_submit).performClick();
        settle();
        return activity;
    }

    private static Intent feedback() {
        return new Intent(RuntimeEnvironment.getApplication(), ContactUsActivity.class);
    }

    @Test
    public void tenCharactersShowTheRuleAndSendNothing() {
        // Exactly ten characters is still refused by the content rule.
        ContactUsActivity activity = submit(feedback(), "0123456789", "user@example.com");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_content_invalid).getVisibility());
        assertTrue(StubServer.get().reports().isEmpty());
        // The screen stays open so the text can be corrected.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void contactThatIsNeitherPhoneNorEmailShowsItsRuleAndSendsNothing() {
        ContactUsActivity activity = submit(feedback(), TEXT, "user at example");
        // The content rule stays hidden because TEXT passes it, so the only failure is the
        // contact, which has no @ and is not a phone number.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_content_invalid).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_contact_invalid).getVisibility());
        assertTrue(StubServer.get().reports().isEmpty());
    }

    @Test
    public void feedbackWithTextAndEmailIsSentAndKept() {
        ContactUsActivity activity = submit(feedback(), TEXT, "user@example.com");
        List<JsonObject> reports = StubServer.get().reports();
        assertEquals(1, reports.size());
        // Without an objectId extra, the report is sent with objectId "0".
        assertEquals("0", reports.get(0).get("objectId").getAsString());
        assertEquals(TEXT, reports.get(0).get("reason").getAsString());
        assertEquals("user@example.com", reports.get(0).get("contact").getAsString());
        assertEquals("1001", reports.get(0).get("usrId").getAsString());
        assertEquals(activity.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        // After a successful send, the toast is shown and the screen finishes.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playersReportOpensReportModeAndCarriesTheVideoId() {
        // The extras that the player's "more" menu sends with its report item.
        Intent intent = feedback().putExtra("objectId", "v1").putExtra("feedback_type", 1);
        // A phone number passes the contact rule, just as the email does in the test above.
        ContactUsActivity activity = submit(intent, TEXT, "13800000000");
        // feedback_type 1 switches both the title and the content hint to report mode.
        assertEquals(activity.getString(R.string.i_want_report), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(activity.getString(R.string.report_content_hint), ((EditText) activity.findViewById(R.id.et_content)).getHint().toString());
        List<JsonObject> reports = StubServer.get().reports();
        assertEquals(1, reports.size());
        // The objectId extra is passed through to the report unchanged.
        assertEquals("v1", reports.get(0).get("objectId").getAsString());
        assertEquals("13800000000", reports.get(0).get("contact").getAsString());
    }
}
