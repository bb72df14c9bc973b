/*
 * Describes a video entry with name, address, size, play time, play URL, category, region and
 * creation time, and makes it Parcelable. Both the write and the read follow declaration order. A
 * new field must therefore go in at the same position in writeToParcel and createFromParcel, or
 * every later value is read into the wrong field.
 */
package android.tour.struct.File;

import android.os.Parcel;
import android.os.Parcelable;

public class TSVedio implements Parcelable {
    public int m_iId;// ID
    public String m_strName;// 视频名称
    public String m_strAddres;// 视频地址
    public int m_iSize;// 视频大小
    public int m_iPlayTime;// 播放时间
    public String m_strPlayUrl;// 播放地址

    public int m_iClassId;// 分类ID
    public String m_strClassName;// 分类名称
    public int m_iRegionId;// 地区ID
    public String m_strCreateTime;// 创建时间

    /**
     * Gives zero and empty strings, so an unparcelled or new object has no null fields until a
     * read sets one.
     */
    public TSVedio() {
        m_iId = 0;
        m_strName = "";
        m_strAddres = "";
        m_iSize = 0;
        m_iPlayTime = 0;
        m_strPlayUrl = "";
        m_iClassId = 0;
        m_strClassName = "";
        m_iRegionId = 0;
        m_strCreateTime = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** save object in parcel */
    public void writeToParcel(Parcel out, int arg1) {
        // Writes ten values: id, name, address, size, play time, play URL, class id, class name,
        // region id, creation time.
        out.writeInt(m_iId);
        out.writeString(m_strName);
        out.writeString(m_strAddres);
        out.writeInt(m_iSize);
        out.writeInt(m_iPlayTime);
        out.writeString(m_strPlayUrl);
        out.writeInt(m_iClassId);
        out.writeString(m_strClassName);
        out.writeInt(m_iRegionId);
        out.writeString(m_strCreateTime);
    }

    /** recreate object from parcel */
    public static final Parcelable.Creator<TSVedio> CREATOR = new Parcelable.Creator<TSVedio>() {
        public TSVedio createFromParcel(Parcel in) {
            // Reads back the same ten values in the same order. Each readInt or readString must
            // match the type written at that position.
            TSVedio gated = new TSVedio();
            gated.m_iId = in.readInt();
            gated.m_strName = in.readString();
            gated.m_strAddres = in.readString();
            gated.m_iSize = in.readInt();
            gated.m_iPlayTime = in.readInt();
            gated.m_strPlayUrl = in.readString();
            gated.m_iClassId = in.readInt();
            gated.m_strClassName = in.readString();
            gated.m_iRegionId = in.readInt();
            gated.m_strCreateTime = in.readString();

            return gated;
        }

        @Override
        public TSVedio[] newArray(int i) {
            return new TSVedio[i];
        }
    };
}
