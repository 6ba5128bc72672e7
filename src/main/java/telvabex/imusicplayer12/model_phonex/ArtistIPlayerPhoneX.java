/*
 * Carries one artist's id, name, image, song count and album count across Android components as a
 * Parcelable. The public constructor sets every field. CREATOR rebuilds an instance from a Parcel
 * through the protected constructor, and writeToParcel writes the fields in the order that
 * constructor reads them. No field changes after construction.
 */
package telvabex.imusicplayer12.model_phonex;

import android.os.Parcel;
import android.os.Parcelable;

public class ArtistIPlayerPhoneX  implements Parcelable {
    public String getImage() {
        return image;
    }

    private int id;
    private String name;
    private String image;
    private int songCount;
    private int albumCount;

    public ArtistIPlayerPhoneX(int id, String name,String image, int songCount, int albumCount) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.songCount = songCount;
        this.albumCount = albumCount;
    }

    /**
     * Reads id, name, image, songCount and albumCount in the same order writeToParcel writes them. A
     * field added on one side must be added on the other at the same position.
     */
    protected ArtistIPlayerPhoneX(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        songCount = in.readInt();
        albumCount = in.readInt();
    }

    /**
     * Android looks up this static field by name to unparcel the class. newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<ArtistIPlayerPhoneX> CREATOR = new Creator<ArtistIPlayerPhoneX>() {
        @Override
        public ArtistIPlayerPhoneX createFromParcel(Parcel in) {
            return new ArtistIPlayerPhoneX(in);
        }

        @Override
        public ArtistIPlayerPhoneX[] newArray(int size) {
            return new ArtistIPlayerPhoneX[size];
        }
    };

    public int getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public int getSongCount() {
        return songCount;
    }
    public int getAlbumCount() {
        return albumCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings sit between the leading id and the two trailing counts. writeString
        // accepts null, and the reader returns it as null.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(songCount);
        dest.writeInt(albumCount);
    }
}
