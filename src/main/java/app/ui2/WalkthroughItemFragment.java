/*
 * Shows one walkthrough page: an HTML file from the app's tutorial folder, loaded into a WebView,
 * with a themed spinner until the page finishes. newInstance stores the file path under the "url"
 * argument and onCreateView reads it back to build a file URL. Links to network URLs load inside
 * the WebView, and other schemes are handed to an external app.
 */
package app.ui2;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import edu.cmich.membership.R;

import app.util2.FileSystemUtility;
import app.util2.ThemeColors;

public class WalkthroughItemFragment extends Fragment {

    /**
     * Package-private; set to null in onDestroyView so the next onCreateView binds the new
     * layout's views.
     */
    WebView webView;
    private ProgressBar progressBar;

    public static WalkthroughItemFragment newInstance(String filePath) {
        WalkthroughItemFragment walkthroughFragment = new WalkthroughItemFragment();

        Bundle args = new Bundle();
        args.putString("url", filePath);
        walkthroughFragment.setArguments(args);

        return walkthroughFragment;
    }

    /**
     * Called from onPageFinished, which the WebView runs on the main thread.
     */
    private void showContent() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_walkthrough_item, container, false);

        // The WebView is kept in a field until its view is destroyed, so each new root is set up
        // and loaded.
        if (webView == null) {
            webView = (WebView)root.findViewById(R.id.walkthrough_item_webview);
            progressBar = (ProgressBar)root.findViewById(R.id.walkthrough_loading);

            Drawable indeterminateDrawable = progressBar.getIndeterminateDrawable();
            indeterminateDrawable.setColorFilter(ThemeColors.getActivityIndicatorColorFallback(), PorterDuff.Mode.SRC_IN);

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    showContent();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // isNetworkUrl is true for http and https; returning false lets the WebView
                    // load the link itself.
                    if (URLUtil.isNetworkUrl(url)) {
                        // allow web content to be open in the webview
                        return false;
                    }

                    // hand other schemes, like tel:XXX, mailto:XXX, market:XXX, to an external app
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);

                        // True tells the WebView not to load the URL itself, because another app
                        // took it.
                        return true;
                    } catch (Exception e) {
                        // For example, when no app handles the scheme startActivity throws, and
                        // returning false leaves the URL to the WebView.
                        return false;
                    }
                }
            });

            WebSettings settings = webView.getSettings();
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // the pages are files (off by default from target SDK 30)
            settings.setAllowFileAccess(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            // The fragment must be made through newInstance; otherwise getArguments returns null
            // here.
            Bundle args = this.getArguments();
            String tutorialFilePath = args.getString("url");

            // Joins the files directory, the tutorial folder and the relative argument path with
            // slashes into a file URL.
            webView.loadUrl(String.format("file:///%s/%s/%s", FileSystemUtility.getFilesDirectory(getActivity()).getPath(), "/tutorial/", tutorialFilePath));
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        webView = null;
    }
}
