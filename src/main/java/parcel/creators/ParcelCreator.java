package parcel.creators;

import android.os.Parcel;
import android.os.Parcelable;

import com.mk.news.paper.PaperInfo;

/**
 * Parcelable creator of PaperInfo: {@code new ParcelCreator(23)} serves as PaperInfo.CREATOR.
 * The other types that {@code type} selected are library code, kept out of the build in
 * ParcelCreatorInternals.
 */
public final class ParcelCreator implements Parcelable.Creator {
    /**
     * 23 (PaperInfo) in the app; no longer read, since PaperInfo is the only type left here.
     */
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
            // This layout is untagged: no header, no field ids and no end check. The values must
            // be read in exactly the order and number that the writing side wrote them. Adding,
            // removing or reordering a read here without the same change on the writer shifts
            // every later value.
                PaperInfo paperInfo = new PaperInfo();
                paperInfo.pageNumber = parcel.readInt();
                paperInfo.section = parcel.readString();
                paperInfo.category = parcel.readString();
                paperInfo.sectionName = parcel.readString();
                paperInfo.newsUrl = parcel.readString();
                paperInfo.imageUrl = parcel.readString();
                paperInfo.newsThumbUrl = parcel.readString();
                paperInfo.pdfUrl = parcel.readString();
                paperInfo.paperSize = parcel.readString();
                return paperInfo;
    }

    @Override
    public final Object[] newArray(int size) {
                return new PaperInfo[size];
    }
}
