/*
 * Keeps a vertical stack of video cells, one per user and stream type, in an insertion-ordered map
 * keyed "userId/streamType" alongside the child views. createVideoView adds each cell with zero
 * height and weight 1, so the cells share the height equally, and puts the local user's cell at
 * index 0. removeVideoView drops both the map entry and the child. Volume and quality are per-user
 * values stored apart from the cells, and read as 0 until reported.
 */
package lib.ut.view.trtcwidget.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The video cells of the room, one per user and stream type, stacked with equal heights; the local
 * user's cell comes first. A muted cell is dimmed; the last volume and network quality reported
 * for a user are kept on the cell.
 */
public class TRTCVideoLayoutManager extends LinearLayout {

    private final Map<String, TXCloudVideoView> views = new LinkedHashMap<>();
    private final Map<String, Integer> volumes = new LinkedHashMap<>();
    private final Map<String, Integer> qualities = new LinkedHashMap<>();
    /**
     * Compared in createVideoView, so it must be set before the local cell is made; a cell made
     * earlier stays where it was added.
     */
    private String selfUserId;

    public TRTCVideoLayoutManager(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TRTCVideoLayoutManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setMySelfUserId(String userId) {
        selfUserId = userId;
    }

    /**
     * Example: user "alice" with stream 0 gives "alice/0"; the slash lets setVideoMute match all
     * of a user's streams by prefix.
     */
    private static String key(String userId, int streamType) {
        return userId + "/" + streamType;
    }

    public TXCloudVideoView findVideoView(String userId, int streamType) {
        return views.get(key(userId, streamType));
    }

    /**
     * The cell of this user and stream type, made when missing.
     */
    public TXCloudVideoView createVideoView(String userId, int streamType) {
        TXCloudVideoView view = findVideoView(userId, streamType);
        if (view == null) {
            view = new TXCloudVideoView(getContext());
            view.setTag(userId);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f);
            if (userId != null && userId.equals(selfUserId)) {
                addView(view, 0, lp);
            } else {
                addView(view, lp);
            }
            views.put(key(userId, streamType), view);
        }
        return view;
    }

    public void removeVideoView(String userId, int streamType) {
        TXCloudVideoView view = views.remove(key(userId, streamType));
        if (view != null) {
            removeView(view);
        }
    }

    public void setVideoMute(String userId, boolean mute) {
        for (Map.Entry<String, TXCloudVideoView> e : views.entrySet()) {
            // The trailing slash keeps user "al" from matching "alice/0".
            if (e.getKey().startsWith(userId + "/")) {
                e.getValue().setAlpha(mute ? 0.4f : 1f);
            }
        }
    }

    /**
     * Only stored here; removeVideoView leaves these entries in place.
     */
    public void updateVolume(String userId, int volume) {
        volumes.put(userId, volume);
    }

    public int getVolume(String userId) {
        Integer v = volumes.get(userId);
        return v == null ? 0 : v;
    }

    public void updateQuality(String userId, int quality) {
        qualities.put(userId, quality);
    }

    public int getQuality(String userId) {
        Integer q = qualities.get(userId);
        return q == null ? 0 : q;
    }

    public void showAll() {
        for (TXCloudVideoView v : views.values()) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE takes the cells out of the layout without dropping them, so showAll brings back the
     * same cells in the same order.
     */
    public void hideAll() {
        for (TXCloudVideoView v : views.values()) {
            v.setVisibility(View.GONE);
        }
    }
}
