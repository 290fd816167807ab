package stubs.swipetoloadlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The stand-in layout calls the listener that matches the started load, once per start, and never while disabled. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeToLoadLayoutTest {

    private final int[] calls = new int[2];

    @Test
    public void startsCallTheMatchingListenerOnce() {
        SwipeToLoadLayout layout = new SwipeToLoadLayout(RuntimeEnvironment.getApplication());
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                calls[0]++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                calls[1]++;
            }
        });

        layout.setRefreshing(true);
        layout.setRefreshing(true);
        layout.setLoadingMore(true);
        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertTrue(layout.isRefreshing());

        layout.setRefreshing(false);
        layout.setLoadingMore(true);
        assertEquals(1, calls[1]);
        layout.setLoadingMore(false);
        assertFalse(layout.isLoadingMore());

        layout.setRefreshEnabled(false);
        layout.setRefreshing(true);
        assertEquals(1, calls[0]);
    }
}
