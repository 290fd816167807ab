package stubs.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The stand-in DbUtils' rules that the app's DAOs rest on: WHERE/AND/OR/ORDER BY with bound values, upsert, update, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DbUtilsTest {

    @Table(name = "t_item")
    public static class Item {
        @Id(column = "_id")
        private Long id;
        @Column(column = "owner")
        private String owner;
        @Column(column = "rank")
        private int rank;
        @Column(column = "note")
        private String note;

        public Item() {
        }

        Item(String owner, int rank, String note) {
            this.owner = owner;
            this.rank = rank;
            this.note = note;
        }
    }

    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        db = DbUtils.create(RuntimeEnvironment.getApplication(), "stub-test.db", 1, null);
        db.saveOrUpdateAll(Arrays.asList(new Item("ann", 2, "x"), new Item("ann", 5, null),
                new Item("bob's", 3, "y"), new Item("ann", 1, "z")));
    }

    @Test
    public void selectorFiltersOrdersAndBindsValues() throws Exception {
        List<Item> ann = db.findAll(Selector.from(Item.class).where("owner", "=", "ann").orderBy("rank", true));
        assertEquals(3, ann.size());
        assertEquals(5, ann.get(0).rank);
        assertEquals(1, ann.get(2).rank);
        assertTrue(ann.get(0).id > 0);

        Item quoted = db.findFirst(Selector.from(Item.class).where("owner", "=", "bob's"));
        assertEquals(3, quoted.rank);

        List<Item> grouped = db.findAll(Selector.from(Item.class).where("owner", "=", "ann")
                .and(WhereBuilder.b("note", "=", null).or("rank", ">", 1)).orderBy("rank", false));
        assertEquals(2, grouped.size());
        assertEquals(2, grouped.get(0).rank);
        assertNull(grouped.get(1).note);
    }

    @Test
    public void updateAndDeleteTouchOnlyMatchingRows() throws Exception {
        Item first = db.findFirst(Selector.from(Item.class).where("rank", "=", 1));
        first.note = "changed";
        first.rank = 9;
        db.update(first, "note");
        Item reread = db.findById(Item.class, first.id);
        assertEquals("changed", reread.note);
        assertEquals(1, reread.rank);

        db.delete(Item.class, WhereBuilder.b("owner", "=", "ann").and("rank", ">", 1));
        List<Item> left = db.findAll(Selector.from(Item.class).orderBy("rank", false));
        assertEquals(2, left.size());
        assertEquals("changed", left.get(0).note);
        assertEquals("bob's", left.get(1).owner);
    }
}
