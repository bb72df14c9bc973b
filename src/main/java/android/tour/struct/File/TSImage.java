/*
 * Describes an image entry with name, address, category, source, region, creation time and
 * description, and can be passed between Android components as a Parcelable. writeToParcel and
 * createFromParcel must handle the fields in exactly the same order, because a Parcel stores
 * values without names. Here m_strFrom is written and read last, not in declaration order.
 */
package android.tour.struct.File;

import android.os.Parcel;
import android.os.Parcelable;

public class TSImage implements Parcelable {

    public int m_iId;// ID
    public String m_strName;// 图片名称
    public String m_strAddres;// 图片地址

    public int m_iClassId;// 分类ID
    public String m_strClassName;// 分类名称
    public String m_strFrom;
    public int m_iRegionId;// 地区ID
    public String m_strCreateTime;// 创建时间
    public String m_strDescription;// 描述

    /**
     * Strings start empty rather than null, so callers can use them before any value is set.
     */
    public TSImage() {
        m_iId = 0;
        m_strName = "";
        m_strAddres = "";
        m_iClassId = 0;
        m_strClassName = "";
        m_strFrom = "";
        m_iRegionId = 0;
        m_strCreateTime = "";
        m_strDescription = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** save object in parcel */
    public void writeToParcel(Parcel out, int arg1) {
        out.writeInt(m_iId);
        out.writeString(m_strName);
        out.writeString(m_strAddres);
        out.writeInt(m_iClassId);
        out.writeString(m_strClassName);

        out.writeInt(m_iRegionId);
        out.writeString(m_strCreateTime);
        out.writeString(m_strDescription);

        // Stays last on both sides. Moving it on only one side would shift every field read after
        // it.
        out.writeString(m_strFrom);

    }

    /** recreate object from parcel */
    public static final Parcelable.Creator<TSImage> CREATOR = new Parcelable.Creator<TSImage>() {
        public TSImage createFromParcel(Parcel in) {
            // Starts from the defaults, then overwrites each field in the order it was written:
            // int, two strings, int, string, int, two strings, then m_strFrom.
            TSImage gated = new TSImage();
            gated.m_iId = in.readInt();
            gated.m_strName = in.readString();
            gated.m_strAddres = in.readString();
            gated.m_iClassId = in.readInt();
            gated.m_strClassName = in.readString();

            gated.m_iRegionId = in.readInt();
            gated.m_strCreateTime = in.readString();
            gated.m_strDescription = in.readString();

            gated.m_strFrom = in.readString();

            return gated;
        }

        @Override
        public TSImage[] newArray(int i) {
            return new TSImage[i];
        }
    };

}
