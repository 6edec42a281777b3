/*
 * Supplies a banner ad view through the MMAdView SDK, sized to the widest standard banner that
 * fits the screen. The constructor picks the ad unit id from string resources by AdSize and fixes
 * the size in dp and in pixels. getView builds the view and starts a request; a failed request
 * swaps in a random in-house creative from the shared AdManager as a bitmap background, and a
 * click then opens that creative's URL. getView must run before any request callback, since they
 * use its view.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;

import com.obralin.daredrive.R;
import com.obralin.gameframework.impl.GameActivity;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import unnamed.ClickHandler;

public final class MillennialBannerAd extends AdProvider implements View.OnClickListener, RequestListener {

    private String apId;
    private MMAdView adView;
    private AdCreative currentCreative;

    private int adWidthDp;
    private int adHeightDp;
    private int widthPx;
    private int heightPx;

    public MillennialBannerAd(Context context, AdSize adSize) {
        final Resources resources = context.getResources();
        String apId = null;
        switch (adSize) {
        case BANNER:
            apId = resources.getString(R.string.m_media_banner);
            break;
        case RECTANGLE:
            apId = resources.getString(R.string.m_media_rectangle);
            break;
        case INTERSTITIAL:
            apId = resources.getString(R.string.m_media_interstitial);
            break;
        // Unmatched sizes leave apId null.
        default:
            break;
        }

        this.apId = apId;

        // 320x50 dp is the fallback when neither wider banner fits.
        adWidthDp = 320;
        adHeightDp = 50;

        // Widest is tried first: at density 2.0, 728 dp is 1456 px and 480 dp is 960 px, so an 800
        // px screen keeps 320x50.
        if (fitsScreenWidth(context, 728)) {
            adWidthDp = 728;
            adHeightDp = 90;
        }
        else if (fitsScreenWidth(context, 480)) {
            adWidthDp = 480;
            adHeightDp = 60;
        }

        // The cast truncates: 50 dp at density 1.5 gives 75 px.
        widthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adWidthDp,
                context.getResources().getDisplayMetrics());
        heightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, adHeightDp,
                context.getResources().getDisplayMetrics());
    }

    private static boolean fitsScreenWidth(Context context, int dipWidth) {
        final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipWidth,
                context.getResources().getDisplayMetrics());

        // Uses the current display width, so the result depends on orientation at construction
        // time.
        return context.getResources().getDisplayMetrics().widthPixels >= pixels;
    }

    @Override
    public View getView(GameActivity parentAct, AdSize desiredSize) {

        // Each call replaces adView, and the request callbacks act on the newest view.
        adView = new MMAdView(parentAct);
        adView.setListener(this);
        adView.setApid(apId);
        adView.setId(MMSDK.getDefaultAdId());
        adView.setWidth(adWidthDp);
        adView.setHeight(adHeightDp);
        // The request runs asynchronously; its outcome arrives through the listener methods below.
        adView.getAd();

        return adView;
    }

    @Override
    public boolean isReady(GameActivity activity) {
        return true;
    }

    @Override
    public void MMAdRequestIsCaching(MMAd ad) {
    }

    @Override
    public void requestCompleted(MMAd ad) {
    }

    @Override
    public void requestFailed(MMAd ad, MMException ex) {
        // Relies on getView having set adView.
        final Context context = adView.getContext();

        // No ad was delivered: show a random in-house creative instead
        if (AdManager.instance == null) {
            AdManager.instance = new AdManager(context);
        }
        AdManager adManager = AdManager.instance;
        // nextInt throws if the creative list is empty.
        final int idx = adManager.random.nextInt(adManager.adList.size());
        currentCreative = adManager.adList.get(idx);

        // The BANNER bitmap is loaded whatever size this instance was built for.
        Bitmap bitmap = AdManager.loadBitmap(context, currentCreative, AdSize.BANNER);
        adView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        // Set only after currentCreative is chosen, so onClick always has a creative.
        adView.setOnClickListener(this);
    }

    @Override
    public void onSingleTap(MMAd ad) {
    }

    @Override
    public void MMAdOverlayLaunched(MMAd ad) {
    }

    @Override
    public void MMAdOverlayClosed(MMAd ad) {
    }

    @Override
    public void onClick(View view) {
        ClickHandler.openUrl(view.getContext(), currentCreative.clickUrl);
    }

    @Override
    public int getWidth(AdSize size) {
        // The size argument is ignored; the size fixed in the constructor is returned.
        return widthPx;
    }

    @Override
    public int getHeight(AdSize size) {
        return heightPx;
    }
}
