/*
 * Runs two fragments inside a bare AppCompatActivity and drives them with the wait, row-tap and
 * store helpers from RecordsJobsTest. One test marks record 5003 as uploaded today, selects it in
 * the interview list and submits a pass. It then checks that the store's status became "3", picks
 * that status in the filter popup, and waits for the list to reload with it. The other test opens
 * the add form and waits until it shows the latest person's name and sex.
 */
package com.daldevex.rmmv;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldevex.rmmv.ui.interview.adapter.InterviewAdapter;
import com.daldevex.rmmv.ui.interview.fragment.AddFragment;
import com.daldevex.rmmv.ui.interview.fragment.InterviewFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The interview list and the add form of the older API, each hosted in a plain activity. */
public class RecordsHostedTest extends AppTestBase {
    /**
     * Sets up an empty activity and gives it one FrameLayout with the id the fragment is added
     * under, so the container exists. commitNow runs the transaction synchronously, so the
     * fragment's views can be looked up as soon as this returns.
     */
    static AppCompatActivity host(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout box = new FrameLayout(host);
        box.setId(R.id.fl_rv);
        host.setContentView(box);
        host.getSupportFragmentManager().beginTransaction().add(R.id.fl_rv, fragment).commitNow();
        return host;
    }

    @Test
    public void interviewListPassesTheSelectedInterviews() {
        // Must happen before the fragment loads, because the list only shows records whose upload
        // day is its default day.
        RecordsJobsTest.uploadedToday("5003");
        login();
        AppCompatActivity host = host(new InterviewFragment());
        android.support.v7.widget.RecyclerView rv = host.findViewById(R.id.recyclerview);
        RecordsJobsTest.await(() -> ((InterviewAdapter) rv.getAdapter()).getItems().size() == 1);
        RecordsJobsTest.clickRow(rv, "赵强", R.id.iv_child_choose);
        // The pass button's label carries the number of selected rows, so it reads (1) after the
        // single selection above.
        assertEquals("面试通过（1）", ((TextView) host.findViewById(R.id.tv_pass)).getText().toString());
        click(host, R.id.tv_pass);
        RecordsJobsTest.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The submit is checked on the server side, by reading the stored record rather than the
        // screen.
        assertEquals("3", Store.s(RecordsJobsTest.recruit("5003"), "status"));
        // the status filter lists the passed interview
        click(host, R.id.rl_status);
        // The status choices appear in a popup window, not in the host's own view tree, so they
        // are read from the latest popup Robolectric recorded.
        View statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(FactoryJobsTest.rowWith(statuses.findViewById(R.id.recyclerview), R.id.tv_name, "面试通过"));
        assertEquals("面试通过", ((TextView) host.findViewById(R.id.tv_status)).getText().toString());
        RecordsJobsTest.await(() -> "3".equals(((InterviewAdapter) rv.getAdapter()).getItems().get(0).getStatus()));
    }

    @Test
    public void addFormShowsTheLatestPerson() {
        login();
        AppCompatActivity host = host(new AddFragment());
        TextView name = host.findViewById(R.id.name_txt);
        RecordsJobsTest.await(() -> "黄丽".equals(name.getText().toString()));
        assertEquals("女", ((TextView) host.findViewById(R.id.sex_txt)).getText().toString());
    }
}
