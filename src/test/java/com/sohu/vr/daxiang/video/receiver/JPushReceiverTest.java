/*
 * Sends a JPush custom-message broadcast to the app and checks that exactly one notification is
 * posted, titled from the message it carries. It also checks that tapping that notification starts
 * MyUploadsActivity.
 */
package com.sohu.vr.daxiang.video.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sohu.vr.daxiang.video.TestApplication;
import com.sohu.vr.daxiang.video.activity.personalinformation.MyUploadsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import static com.sohu.vr.daxiang.video.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class JPushReceiverTest {

    @Test
    public void customMessagePostsANotificationThatOpensItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The inner message (type 3, title "Nice") travels as a string in the outer message's
        // extra field; the replace escapes each quote so the inner JSON stays one valid JSON
        // string value.
        String comment = "{\"type\":3,\"title\":\"Nice\",\"extra\":{\"user\":{\"name\":\"Lin\"}}}";
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\":1,\"extra\":\"" + comment.replace("\"", "\\\"") + "\"}");
        app.sendBroadcast(intent);
        settle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Nice", shadowOf(posted.get(0)).getContentTitle().toString());

        // Activities started earlier, such as at app start, are cleared so that the next started
        // activity is the one the notification's PendingIntent opened.
        shadowOf(app).clearNextStartedActivities();
        // Sending the contentIntent does what a tap on the notification would do.
        posted.get(0).contentIntent.send();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MyUploadsActivity.class.getName(), next.getComponent().getClassName());
    }
}
