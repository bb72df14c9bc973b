/*
 * Describes an audio entry with name, address, category, region and creation time, and makes it
 * Parcelable. writeToParcel and createFromParcel exchange seven values in declaration order, and
 * the two must stay aligned. A Parcel keeps no field names, so a mismatch shifts every later
 * value.
 */
package android.tour.struct.File;

import android.os.Parcel;
import android.os.Parcelable;

public class TSVoice implements Parcelable {
    public int m_iId;// ID
    public String m_strName;// 语音名称
    public String m_strAddres;// 语音地址
    public int m_iClassId;// 分类ID
    public String m_strClassName;// 分类名称
    public int m_iRegionId;// 地区ID
    public String m_strCreateTime;// 创建时间

    public TSVoice() {
        m_iId = 0;
        m_strName = "";
        m_strAddres = "";
        m_iClassId = 0;
        m_strClassName = "";
        m_iRegionId = 0;
        m_strCreateTime = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * save object in parcel
     */
    public void writeToParcel(Parcel out, int arg1) {
        // Writes the sequence int, string, string, int, string, int, string that createFromParcel
        // expects.
        out.writeInt(m_iId);
        out.writeString(m_strName);
        out.writeString(m_strAddres);
        out.writeInt(m_iClassId);
        out.writeString(m_strClassName);
        out.writeInt(m_iRegionId);
        out.writeString(m_strCreateTime);

    }

    /**
     * recreate object from parcel
     */
    public static final Parcelable.Creator<TSVoice> CREATOR = new Parcelable.Creator<TSVoice>() {
        public TSVoice createFromParcel(Parcel in) {
            // Starts from the defaults and overwrites every field in the written order.
            TSVoice gated = new TSVoice();
            gated.m_iId = in.readInt();
            gated.m_strName = in.readString();
            gated.m_strAddres = in.readString();
            gated.m_iClassId = in.readInt();
            gated.m_strClassName = in.readString();
            gated.m_iRegionId = in.readInt();
            gated.m_strCreateTime = in.readString();

            return gated;
        }

        @Override
        public TSVoice[] newArray(int i) {
            return new TSVoice[i];
        }
    };
}
