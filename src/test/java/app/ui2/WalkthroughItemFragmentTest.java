/*
 * Opens Help from the drawer and checks that the walkthrough pager holds two pages, each with a
 * web view loading its tutorial page file. It then checks that a page's view, rebuilt after a
 * detach and attach, loads the same file again.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.jfeinstein.jazzyviewpager.JazzyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import edu.cmich.membership.R;

@RunWith(RobolectricTestRunner.class)
public class WalkthroughItemFragmentTest extends MainActivityTestSupport {

    @Test
    public void helpShowsEachTutorialPage() throws Exception {
        startAppAndWaitForPayload();
        launchActivity();
        tapDrawerItem(activity.getString(R.string.action_help));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.walkthrough_container).getVisibility());
        JazzyViewPager pager = activity.findViewById(R.id.walkthrough_pager);
        assertEquals(2, pager.getAdapter().getCount());
        for (int page = 0; page < 2; page++) {
            // false skips the scroll animation, so the page is selected at once.
            pager.setCurrentItem(page, false);
            String url = shadowOf(pageWebView(pager, page)).getLastLoadedUrl();
            assertTrue(url, url.endsWith("/tutorial//page" + (page + 1) + ".html"));
            // Strips the file: scheme and waits until that path exists on disk.
            waitFor(() -> new File(url.substring("file:".length())).exists());
        }

        // The page's view is rebuilt while the fragment is kept, as on the back stack.
        WalkthroughItemFragment first = (WalkthroughItemFragment) pager.getAdapter().instantiateItem(pager, 0);
        activity.getSupportFragmentManager().beginTransaction().detach(first).commitNow();
        // commitNow runs each step at once, destroying the view and creating a new one while the
        // fragment instance stays.
        activity.getSupportFragmentManager().beginTransaction().attach(first).commitNow();
        WebView rebuilt = first.getView().findViewById(R.id.walkthrough_item_webview);
        assertTrue(shadowOf(rebuilt).getLastLoadedUrl().endsWith("/tutorial//page1.html"));
    }

    private WebView pageWebView(JazzyViewPager pager, int page) throws Exception {
        // A one-slot array, because the lambda can only assign into the contents of an effectively
        // final variable.
        WalkthroughItemFragment[] fragment = new WalkthroughItemFragment[1];
        waitFor(() -> {
            // instantiateItem returns the page's fragment; polling continues until that fragment
            // has a view.
            fragment[0] = (WalkthroughItemFragment) pager.getAdapter().instantiateItem(pager, page);
            return fragment[0].getView() != null;
        });
        return fragment[0].getView().findViewById(R.id.walkthrough_item_webview);
    }
}
