/*
 * Binds one capsule to a grid cell showing a round icon and a name. A tap checks the network, logs
 * an event chosen by screen type, and asks the callback to open the capsule's detail screen.
 */
package com.samsung.android.bixbywatch.presentation.services.main.capsule;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.samsung.android.bixbywatch.R;
import com.samsung.android.bixbywatch.entity.Capsule;
import com.samsung.android.bixbywatch.presentation.services.main.ServicesContract;
import com.samsung.android.bixbywatch.util.Config;
import com.samsung.android.bixbywatch.util.SaLogUtil;
import com.samsung.android.bixbywatch.util.SimpleUtil;
import com.samsung.android.bixbywatch.util.widget.RemoteImageView;

public class CapsuleViewHolder extends RecyclerView.ViewHolder {
    private ServicesContract.ViewHolder callback;
    private Context context;
    private Config.SERVICE_VIEW_TYPE serviceViewId;

    private LinearLayout capsuleContainer;
    private FrameLayout capsuleIcon;
    private TextView capsuleName;

    public CapsuleViewHolder(Context context, View view, ServicesContract.ViewHolder callback, Config.SERVICE_VIEW_TYPE serviceViewId) {
        super(view);

        // Fixed layout parameters with full span off keep each cell to a single column of the
        // staggered grid.
        StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setFullSpan(false);
        view.setLayoutParams(params);

        this.context = context;
        this.capsuleContainer = view.findViewById(R.id.capsule_container);
        this.capsuleIcon = view.findViewById(R.id.capsule_icon);
        this.capsuleName = view.findViewById(R.id.capsule_name);
        this.callback = callback;
        this.serviceViewId = serviceViewId;
    }

    public void setContents(final Capsule capsule) {
        // A null capsule leaves the holder showing whatever it was last bound to.
        if (capsule == null) {
            return;
        }

        // Clicking a capsule opens its detail screen.
        capsuleContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes first, so no event is logged and no screen opens while
                // offline.
                if (!SimpleUtil.isNetworkAvailable(context)) {
                    callback.showNetworkUnAvailable();
                    return;
                }

                // The main screen logs one pair of event ids and every other screen type logs the
                // other pair, each with the capsule name attached.
                if (serviceViewId == Config.SERVICE_VIEW_TYPE.MAIN) {
                    SaLogUtil.getInstance().insertSALog("510", "5107",
                            capsule.getName());
                } else {
                    SaLogUtil.getInstance().insertSALog("523", "5231",
                            capsule.getName());
                }
                // Opening from a plain grid cell always passes false for the login flag.
                callback.launchCapsuleDetailActivity(capsule.getId(), capsule.getName(), false);
            }
        });

        // Icon
        capsuleIcon.removeAllViewsInLayout();
        // The icon frame was just cleared because holders are recycled; without that step, icons
        // would pile up. A capsule with no URL is left with no icon.
        if (!TextUtils.isEmpty(capsule.getIconUrl())) {
            RemoteImageView capsuleIconView = new RemoteImageView(this.context);
            capsuleIconView.loadCircleCroppedImage(context, capsule.getIconUrl(), true);
            capsuleIcon.addView(capsuleIconView);
        }

        // Capsule Name
        capsuleName.setText(capsule.getName());
        // Hyphenation frequency exists only from API 23, so older devices keep the default
        // wrapping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            capsuleName.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL);
        }
    }
}
