/*
 * Drives the visitor-record screens under Robolectric against one local test server that JobKit
 * starts once for the class and stops after it. Each test logs in and opens VisitorsRecordAct. It
 * then reaches the visible YouErVisitorsRecordFragment through records, whose presenter holds the
 * loaded visitor list, and goes on to the details or search screen. Accepting and refusing are
 * checked on the server's stored visitors rows: IfLeave becomes 1 after accepting and 2 after
 * refusing.
 */
package com.elbevik.app.sst.module.visitor;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elbevik.app.sst.JobKit;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.visitor.contract.SearchPresenter;
import com.elbevik.app.sst.module.visitor.contract.VisitorListPresenter;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsDetailsAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsRecordAct;
import com.elbevik.app.sst.module.visitor.view.activity.VisitorsSearchAct;
import com.elbevik.app.sst.youer.visitor.view.fragment.YouErVisitorsRecordFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.elbevik.app.sst.JobKit.click;
import static com.elbevik.app.sst.JobKit.context;
import static com.elbevik.app.sst.JobKit.login;
import static com.elbevik.app.sst.JobKit.open;
import static com.elbevik.app.sst.JobKit.openStarted;
import static com.elbevik.app.sst.JobKit.until;
import static org.junit.Assert.assertEquals;

/**
 * Jobs 64-65: visitor records, searched, and a visitor confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitorJobsTest {

    /**
     * Runs once before any test, so all three tests share one server and its stored rows; the
     * accept and refuse tests work on different visitor ids, 3501 and 3601.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        JobKit.startServer();
    }

    @AfterClass
    public static void stopServer() {
        JobKit.stopServer();
    }

    /**
     * Scans every fragment the activity's support manager holds and returns the first visible
     * YouErVisitorsRecordFragment, or null while none is visible, so callers retry it through
     * until before dereferencing it.
     */
    private static YouErVisitorsRecordFragment records(VisitorsRecordAct act) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof YouErVisitorsRecordFragment && f.isVisible()) {
                return (YouErVisitorsRecordFragment) f;
            }
        }
        return null;
    }

    /** Job 64 and 65: a teacher sees the visitors who came to see them and accepts one. */
    @Test
    public void teacherSeesOwnVisitorsAndAcceptsOne() {
        login("teacher1", "teach123");
        VisitorsRecordAct act = open(VisitorsRecordAct.class, new Intent(context(), VisitorsRecordAct.class));
        // The record fragment may not be visible right after open, so its presenter is read only
        // once records stops returning null.
        until(() -> records(act) != null);
        final VisitorListPresenter presenter = (VisitorListPresenter) records(act).getPresenter();
        // The first visitor is read only once the list is non-empty, since get(0) on an empty list
        // would throw.
        until(() -> presenter.getVisitors().size() > 0);
        assertEquals("刘先生", presenter.getVisitors().get(0).getXM());

        final RecyclerView list = records(act).getView().findViewById(R.id.swipe_target);
        // A view holder exists only once row 0 is bound, so clicking earlier would pass a null
        // view to click.
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.visitors_layout));
        // openStarted returns the activity the row click started, here the details screen.
        VisitorsDetailsAct detail = (VisitorsDetailsAct) openStarted();
        // the row labelled for the person visited names them
        View visited = detail.findViewById(R.id.tv_people);
        assertEquals("王老师", JobKit.text(detail, R.id.tv_people));
        // The label is the first child of tv_people's parent, so this checks that the name sits in
        // the row labelled for the person visited and not merely somewhere on screen.
        assertEquals("被访人", ((TextView) ((ViewGroup) visited.getParent()).getChildAt(0)).getText().toString());
        click(detail.findViewById(R.id.tv_accept));
        // Accepting must store IfLeave 1 on the row with Id 3501, and the details screen must then
        // finish.
        until(() -> JobKit.records("visitors", "Id", "3501").get(0).get("IfLeave").getAsInt() == 1);
        until(detail::isFinishing);
    }

    /** Job 64: searching the records by name from the record screen. */
    @Test
    public void searchFindsVisitorByName() {
        login("teacher1", "teach123");
        VisitorsRecordAct act = open(VisitorsRecordAct.class, new Intent(context(), VisitorsRecordAct.class));
        // The header's right button opens the search screen.
        click(act.findViewById(R.id.btn_head_right));
        VisitorsSearchAct search = (VisitorsSearchAct) openStarted();
        ((EditText) search.findViewById(R.id.et_keyword)).setText("刘");
        click(search.findViewById(R.id.iv_search));
        final SearchPresenter presenter = (SearchPresenter) search.getPresenter();
        until(() -> presenter.getVisitors().size() > 0);
        assertEquals("刘先生", presenter.getVisitors().get(0).getXM());
    }

    /** Job 65 (kindergarten): refusing a visitor marks the record refused. */
    @Test
    public void teacherRefusesVisitor() {
        login("teacher2", "teach123");
        VisitorsRecordAct act = open(VisitorsRecordAct.class, new Intent(context(), VisitorsRecordAct.class));
        until(() -> records(act) != null);
        final VisitorListPresenter presenter = (VisitorListPresenter) records(act).getPresenter();
        until(() -> presenter.getVisitors().size() > 0);
        Intent intent = new Intent(context(), VisitorsDetailsAct.class);
        // Unlike the first test, the details screen is opened directly, with the first loaded
        // visitor as its visitor extra, instead of through a row click.
        intent.putExtra("visitor", presenter.getVisitors().get(0));
        VisitorsDetailsAct detail = open(VisitorsDetailsAct.class, intent);
        click(detail.findViewById(R.id.tv_refuse));
        // Refusing must store IfLeave 2 on the row with Id 3601.
        until(() -> JobKit.records("visitors", "Id", "3601").get(0).get("IfLeave").getAsInt() == 2);
    }
}
