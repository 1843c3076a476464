/*
 * Carries the two Kuaishou scene ids, one for the content page and one for the horizontal feed
 * page, and passes them through a Parcel. writeToParcel writes the content id and then the feed
 * id, and the Parcel constructor reads them back in that same order.
 */
package com.milavia.app.common.ks;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneIds implements Parcelable {
    public long contentSceneId;
    public long feedSceneId;

    public SceneIds(long contentSceneId, long feedSceneId) {
        this.contentSceneId = contentSceneId;
        this.feedSceneId = feedSceneId;
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel.
     */
    public static final Creator<SceneIds> CREATOR = new Creator<SceneIds>() {
        @Override
        public SceneIds createFromParcel(Parcel in) {
            return new SceneIds(in);
        }

        @Override
        public SceneIds[] newArray(int size) {
            return new SceneIds[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor, or the two ids swap.
        dest.writeLong(contentSceneId);
        dest.writeLong(feedSceneId);
    }

    /**
     * Reads the two longs in the order writeToParcel wrote them.
     */
    protected SceneIds(Parcel in) {
        this.contentSceneId = in.readLong();
        this.feedSceneId = in.readLong();
    }
}
