/*
 * Robolectric tests of search. Typing into SearchActivity fills one list that mixes section titles
 * with the first results, and each row opens a user page, a radio page, or the full user or radio
 * list. The other test starts SearchRadioActivity with no network and checks how it reports the
 * failure.
 */
package com.talrira.mamafm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.talrira.mamafm.activity.RadioDetailActivity;
import com.talrira.mamafm.activity.SearchActivity;
import com.talrira.mamafm.activity.SearchRadioActivity;
import com.talrira.mamafm.activity.SearchUserActivity;
import com.talrira.mamafm.activity.UserDetailActivity;
import com.talrira.mamafm.model.User;
import com.talrira.mamafm.ui.MyRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SearchTest extends AppTest {

    /**
     * findViewByPosition on the LayoutManager looks rows up by adapter position, unlike
     * getChildAt, so positions 0 to 3 stay fixed whatever is scrolled.
     */
    private static RecyclerView.LayoutManager rows(RecyclerView list) {
        return list.getLayoutManager();
    }

    @Test
    public void typingShowsThreeOfEachAndTheTitlesOpenTheFullLists() throws Exception {
        final SearchActivity search = launch(SearchActivity.class);
        final RecyclerView list = (RecyclerView) search.findViewById(R.id.recycler);
        ((EditText) search.findViewById(R.id.search)).setText("小");
        // titles, one user, three of the four radios
        idleUntilRows(list, 6);
        assertEquals("用户", text(rows(list).findViewByPosition(0).findViewById(R.id.title)));
        assertEquals("小米", text(rows(list).findViewByPosition(1).findViewById(R.id.title)));
        assertEquals("作品", text(rows(list).findViewByPosition(2).findViewById(R.id.title)));
        assertEquals("小熊过河", text(rows(list).findViewByPosition(3).findViewById(R.id.title)));

        // Tapping a result row opens its detail page, and the user row passes the matched User
        // along. Tapping a section title instead opens the full list for that section.
        click(rows(list).findViewByPosition(1));
        assertEquals("小米", ((User) next(search, UserDetailActivity.class).getIntent().getSerializableExtra("user")).name);
        click(rows(list).findViewByPosition(3));
        next(search, RadioDetailActivity.class);

        click(rows(list).findViewByPosition(2));
        SearchRadioActivity radios = next(search, SearchRadioActivity.class);
        final RecyclerView grid = ((MyRecyclerView) radios.findViewById(R.id.recycler)).mRecyclerView;
        // The full radio list shows all four matches, while the mixed list above held only three.
        // The fourth one, "三只小猪", opens its detail page.
        idleUntilRows(grid, 4);
        assertEquals("三只小猪", text(rows(grid).findViewByPosition(3).findViewById(R.id.title)));
        click(rows(grid).findViewByPosition(3));
        next(radios, RadioDetailActivity.class);

        click(rows(list).findViewByPosition(0));
        SearchUserActivity users = next(search, SearchUserActivity.class);
        final RecyclerView userList = ((MyRecyclerView) users.findViewById(R.id.recycler)).mRecyclerView;
        idleUntilRows(userList, 1);
        assertEquals("小米", text(rows(userList).findViewByPosition(0).findViewById(R.id.name)));
        click(rows(userList).findViewByPosition(0));
        next(users, UserDetailActivity.class);
    }

    /**
     * The keyword goes straight into the intent, so the radio list loads without SearchActivity.
     * With offline() in effect, the load must stop the refresh spinner and show the no-network
     * toast.
     */
    @Test
    public void aFailedRadioSearchEndsTheSpinnerAndSaysWhy() {
        offline();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchRadioActivity.class);
        intent.putExtra("keyword", "小");
        SearchRadioActivity radios = launch(SearchRadioActivity.class, intent);
        assertFalse(((MyRecyclerView) radios.findViewById(R.id.recycler)).mSwipeRefreshLayout.isRefreshing());
        assertEquals("现在无法连接网络.", ShadowToast.getTextOfLatestToast());
    }
}
