/*
 * Rebuilds one library parcelable from a parcel, choosing the class by the type number fixed when
 * the creator is made. Nearly every case has the same shape: readHeader gives the position where
 * this object's data ends, a loop reads one int header per field, takes its low 16 bits as the
 * field id, reads the value with the ParcelReader call for that field's kind, and skips ids the
 * case has no slot for. checkEnd then closes the read and the class's constructor gets the values.
 * An id that never appears leaves its local at its initial value (0, 0L, 0.0f, false or null).
 * newArray keeps the same numbering, so both methods must map each number to the same class.
 */
package parcel.creators;

import android.accounts.Account;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.appset.zza;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.auth.AccountChangeEvent;
import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.TokenData;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;
import com.google.android.gms.common.server.converter.zac;
import com.google.android.gms.common.server.response.FastJsonResponse$Field;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;
import com.google.android.gms.common.server.response.zan;
import com.google.android.gms.common.stats.WakeLockEvent;
import com.google.android.gms.internal.firebase_auth_api.zzaiz;
import com.google.android.gms.internal.firebase_auth_api.zzajb;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FacebookAuthCredential;
import com.google.firebase.auth.GithubAuthCredential;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider$ForceResendingToken;
import com.google.firebase.auth.PhoneMultiFactorInfo;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.auth.TotpMultiFactorInfo;
import com.google.firebase.auth.TwitterAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.auth.zzan;
import com.google.firebase.auth.zze;

import java.util.ArrayList;

import yc.ParcelReader;

// Library code moved out of ParcelCreator, which keeps only the app's type 23 (PaperInfo).
// This file stays out of the build.
/**
 * Parcelable creator shared by several classes; {@code type} selects which class is read.
 * Local names fieldN hold the value of the parcel field with id N.
 */
public final class ParcelCreatorInternals implements Parcelable.Creator {
    /**
     * Fixed per creator instance; both createFromParcel and newArray switch on it.
     */
    public final int type;

    /**
     * The number is not checked: any value without its own case reaches the default branches,
     * which read and allocate TokenData.
     */
    public ParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Each call reads one object starting at the parcel's current position, so a caller reading a
     * typed list can call it again for the next element once this one has been read up to its end.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The type number picks both the field layout that is read and the class that is built.
        switch (this.type) {
            // Int field 1 and a nested StringToIntConverter in field 2, passed to zaa in id order.
            case 0: {
                // end is where this object's data stops; the loop below takes no new header once
                // the position has reached it, so data after this object is left for the caller.
                int end = ParcelReader.readHeader(parcel);
                int field1 = 0;
                StringToIntConverter converter = null;
                // Fields may arrive in any order. A repeated id simply overwrites the earlier
                // value, since each branch assigns its local again.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast keeps only the low 16 bits as the field id; for example a header of
                    // 0x00080002 gives id 2. The whole header, not just the id, goes on to the
                    // read call.
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            // Ids without a slot are stepped over, so this object still reads when
                            // the parcel holds extra fields; skipping is what moves the loop on
                            // toward end.
                            ParcelReader.skipField(header, parcel);
                        } else {
                            // Read through the converter's own CREATOR; it stays null when field 2
                            // is absent, and zaa then gets a null converter.
                            converter = (StringToIntConverter) ParcelReader.readParcelable(parcel, header, StringToIntConverter.CREATOR);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                // Given the same end that readHeader returned, after the loop has stopped; every
                // case that reads headers finishes this way before building its object.
                ParcelReader.checkEnd(end, parcel);
                return new zaa(field1, converter);
            }
            // Int field 1 and a typed list in field 2. The constructor takes the list first and
            // the int second, the reverse of their ids.
            case 1: {
                int end = ParcelReader.readHeader(parcel);
                ArrayList list = null;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            // Each element is read with zac.CREATOR; the list stays null if field
                            // 2 never appears.
                            list = ParcelReader.readTypedList(parcel, header, zac.CREATOR);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new StringToIntConverter(list, field1);
            }
            // Int 1, string 2 and int 3, passed to zac in id order. Fields 1 and 3 share a type,
            // so swapping them in the call would still compile.
            case 2: {
                int end = ParcelReader.readHeader(parcel);
                String field2 = null;
                int field1 = 0;
                int field3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                field3 = ParcelReader.readInt(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zac(field1, field2, field3);
            }
            // No header or checkEnd step here: the whole read is left to the ParcelImpl
            // constructor, which is given the parcel at its current position.
            case 3:
                return new ParcelImpl(parcel);
            // Int 1, string 2 and a nested field 3. zam gets them in reverse: the nested field
            // first, then the string, then the int.
            case 4: {
                int end = ParcelReader.readHeader(parcel);
                FastJsonResponse$Field jsonField = null;
                int field1 = 0;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                // Read through FastJsonResponse$Field.CREATOR; absent means null.
                                jsonField = (FastJsonResponse$Field) ParcelReader.readParcelable(parcel, header, FastJsonResponse$Field.CREATOR);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zam(jsonField, field2, field1);
            }
            // Int 1, a typed list in field 2 and string 3. zan takes the int, the string, then the
            // list, so the list's id comes last in the call.
            case 5: {
                int end = ParcelReader.readHeader(parcel);
                int field1 = 0;
                String field3 = null;
                ArrayList list = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                field3 = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            // Elements are read with zal.CREATOR, the class case 6 builds.
                            list = ParcelReader.readTypedList(parcel, header, zal.CREATOR);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zan(field1, field3, list);
            }
            // Int 1, string 2 and a list of zam in field 3, passed to zal in id order; the list
            // elements are the class case 4 builds.
            case 6: {
                int end = ParcelReader.readHeader(parcel);
                String field2 = null;
                ArrayList list = null;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                list = ParcelReader.readTypedList(parcel, header, zam.CREATOR);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zal(field1, field2, list);
            }
            // Int 1, raw data in field 2 and a nested zan in field 3. Field 2 is not decoded here:
            // its bytes are copied into a parcel of their own and handed to SafeParcelResponse as
            // they are.
            case 7: {
                int end = ParcelReader.readHeader(parcel);
                int field1 = 0;
                Parcel nestedParcel = null;
                zan response = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                response = (zan) ParcelReader.readParcelable(parcel, header, zan.CREATOR);
                            }
                        } else {
                            // Copy the raw bytes of this field into a separate parcel
                            int size = ParcelReader.readSize(header, parcel);
                            // Taken after readSize, so it is the first byte of the field's data,
                            // past its header.
                            int dataPosition = parcel.dataPosition();
                            // A field of size 0 gives no nested parcel at all, and since no data
                            // follows, the position needs no move.
                            if (size == 0) {
                                nestedParcel = null;
                            } else {
                                // Parcel.obtain takes a parcel from the platform's pool; it is
                                // handed to the result and not recycled here.
                                Parcel copy = Parcel.obtain();
                                // For a field whose data starts at 200 with size 48, bytes 200 to
                                // 247 go into copy.
                                copy.appendFrom(parcel, dataPosition, size);
                                nestedParcel = copy;
                                // The source position is set past the field by hand, to 248 in
                                // that example, so the loop's next readInt takes the header after
                                // this field and not a byte inside it.
                                parcel.setDataPosition(dataPosition + size);
                            }
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new SafeParcelResponse(field1, nestedParcel, response);
            }
            // Ids run from 1 to 18 with 3, 7 and 9 left out; those, like any unknown id, are
            // skipped.
            case 8: {
                int end = ParcelReader.readHeader(parcel);
                long field2 = 0;
                int field11 = 0;
                int field14 = 0;
                String field17 = null;
                long field8 = 0;
                String field13 = null;
                int field5 = 0;
                String field4 = null;
                String field10 = null;
                float field15 = 0.0f;
                ArrayList field6 = null;
                boolean field18 = false;
                String field12 = null;
                long field16 = 0;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A switch on the id does what the if chains of the smaller cases do, one
                    // branch per id.
                    switch ((char) header) {
                        case 1:
                            field1 = ParcelReader.readInt(header, parcel);
                            break;
                        case 2:
                            field2 = ParcelReader.readLong(header, parcel);
                            break;
                        case 4:
                            field4 = ParcelReader.readString(header, parcel);
                            break;
                        case 5:
                            field5 = ParcelReader.readInt(header, parcel);
                            break;
                        case 6:
                            field6 = ParcelReader.readStringList(header, parcel);
                            break;
                        case 8:
                            field8 = ParcelReader.readLong(header, parcel);
                            break;
                        case 10:
                            field10 = ParcelReader.readString(header, parcel);
                            break;
                        case 11:
                            field11 = ParcelReader.readInt(header, parcel);
                            break;
                        case 12:
                            field12 = ParcelReader.readString(header, parcel);
                            break;
                        case 13:
                            field13 = ParcelReader.readString(header, parcel);
                            break;
                        case 14:
                            field14 = ParcelReader.readInt(header, parcel);
                            break;
                        case 15:
                            field15 = ParcelReader.readFloat(header, parcel);
                            break;
                        case 16:
                            field16 = ParcelReader.readLong(header, parcel);
                            break;
                        case 17:
                            field17 = ParcelReader.readString(header, parcel);
                            break;
                        case 18:
                            field18 = ParcelReader.readBoolean(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // The constructor takes the values in its own order, not by id: after 1 and 2 come
                // 11, 4, 5, 6, 12, 8, 14, 10, 13, 15, 16, 17, 18. Many neighbours share a type
                // (ints 11 and 5, strings 12, 10 and 13, longs 8 and 16), so a wrong order here
                // would compile and silently swap values.
                return new WakeLockEvent(field1, field2, field11, field4, field5, field6, field12, field8, field14, field10, field13, field15, field16, field17, field18);
            }
            // Ids 1 to 11: strings except booleans 5 and 7 and the int 9. ActionCodeSettings takes
            // all eleven in id order.
            case 9: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field6 = null;
                String field10 = null;
                String field11 = null;
                boolean field7 = false;
                int field9 = 0;
                String field8 = null;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = ParcelReader.readString(header, parcel);
                            break;
                        case 2:
                            field2 = ParcelReader.readString(header, parcel);
                            break;
                        case 3:
                            field3 = ParcelReader.readString(header, parcel);
                            break;
                        case 4:
                            field4 = ParcelReader.readString(header, parcel);
                            break;
                        case 5:
                            field5 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case 6:
                            field6 = ParcelReader.readString(header, parcel);
                            break;
                        case 7:
                            field7 = ParcelReader.readBoolean(header, parcel);
                            break;
                        case 8:
                            field8 = ParcelReader.readString(header, parcel);
                            break;
                        case 9:
                            field9 = ParcelReader.readInt(header, parcel);
                            break;
                        case 10:
                            field10 = ParcelReader.readString(header, parcel);
                            break;
                        case 11:
                            field11 = ParcelReader.readString(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new ActionCodeSettings(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11);
            }
            // Only string field 1 is kept; every other id is skipped. Cases 15 and 22 read the
            // same shape for their own classes.
            case 10: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // A single comparison replaces the if chain because one id is all this case
                    // uses.
                    if (((char) header) != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new GithubAuthCredential(field1);
            }
            // Strings 1 and 2, passed in id order.
            case 11: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new GoogleAuthCredential(field1, field2);
            }
            // Three strings, ids 1 to 3, passed to zzan in id order.
            case 12: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipField(header, parcel);
                            } else {
                                field3 = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zzan(field1, field2, field3);
            }
            // Ids 1, 2, 4, 5 and 6; id 3 is skipped. The constructor takes string 6 before boolean
            // 5, out of id order.
            case 13: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field4 = null;
                String field6 = null;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    if (fieldId != 6) {
                                        ParcelReader.skipField(header, parcel);
                                    } else {
                                        field6 = ParcelReader.readString(header, parcel);
                                    }
                                } else {
                                    field5 = ParcelReader.readBoolean(header, parcel);
                                }
                            } else {
                                field4 = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new PhoneAuthCredential(field1, field2, field4, field6, field5);
            }
            // Strings 1, 2 and 4 and the long 3. The long goes first in the constructor call, then
            // the strings in id order.
            case 14: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field4 = null;
                long field3 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    ParcelReader.skipField(header, parcel);
                                } else {
                                    field4 = ParcelReader.readString(header, parcel);
                                }
                            } else {
                                field3 = ParcelReader.readLong(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new PhoneMultiFactorInfo(field3, field1, field2, field4);
            }
            // One string field, id 1, as in case 10.
            case 15: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new PlayGamesAuthCredential(field1);
            }
            // Strings 1 and 2, long 3 and a nested zzaiz in field 4, passed to TotpMultiFactorInfo
            // in id order.
            case 16: {
                int end = ParcelReader.readHeader(parcel);
                long field3 = 0;
                String field1 = null;
                String field2 = null;
                zzaiz info = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    ParcelReader.skipField(header, parcel);
                                } else {
                                    info = (zzaiz) ParcelReader.readParcelable(parcel, header, zzaiz.CREATOR);
                                }
                            } else {
                                field3 = ParcelReader.readLong(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new TotpMultiFactorInfo(field1, field2, field3, info);
            }
            // Strings 1 and 2 in id order; the two share a type, so the call's order is what keeps
            // them apart.
            case 17: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new TwitterAuthCredential(field1, field2);
            }
            // Ids start at 2, so a field 1 is skipped like any unknown id. No constructor takes
            // the values; they are set one by one on a new UserProfileChangeRequest.
            case 18: {
                int end = ParcelReader.readHeader(parcel);
                boolean field5 = false;
                boolean field4 = false;
                String field2 = null;
                String field3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 2) {
                        if (fieldId != 3) {
                            if (fieldId != 4) {
                                if (fieldId != 5) {
                                    ParcelReader.skipField(header, parcel);
                                } else {
                                    field5 = ParcelReader.readBoolean(header, parcel);
                                }
                            } else {
                                field4 = ParcelReader.readBoolean(header, parcel);
                            }
                        } else {
                            field3 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field2 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                UserProfileChangeRequest userProfileChangeRequest = new UserProfileChangeRequest();
                userProfileChangeRequest.a = field2;
                userProfileChangeRequest.b = field3;
                userProfileChangeRequest.c = field4;
                userProfileChangeRequest.d = field5;
                // Besides being stored as a string, field 3 is parsed into a Uri when it is
                // non-empty; an absent or empty field 3 leaves null, as TextUtils.isEmpty is true
                // for both.
                userProfileChangeRequest.e = !TextUtils.isEmpty(field3) ? Uri.parse(field3) : null;
                return userProfileChangeRequest;
            }
            // No field is read: every header up to end is skipped, and a new token is built with
            // none of the parcel's values.
            case 19: {
                int end = ParcelReader.readHeader(parcel);
                while (parcel.dataPosition() < end) {
                    ParcelReader.skipField(parcel.readInt(), parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new PhoneAuthProvider$ForceResendingToken();
            }
            // Seven fields, all strings except the nested zzajb in field 4; zze takes them in id
            // order.
            case 20: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                String field5 = null;
                String field6 = null;
                zzajb response = null;
                String field7 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = ParcelReader.readString(header, parcel);
                            break;
                        case 2:
                            field2 = ParcelReader.readString(header, parcel);
                            break;
                        case 3:
                            field3 = ParcelReader.readString(header, parcel);
                            break;
                        case 4:
                            response = (zzajb) ParcelReader.readParcelable(parcel, header, zzajb.CREATOR);
                            break;
                        case 5:
                            field5 = ParcelReader.readString(header, parcel);
                            break;
                        case 6:
                            field6 = ParcelReader.readString(header, parcel);
                            break;
                        case 7:
                            field7 = ParcelReader.readString(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zze(field1, field2, field3, response, field5, field6, field7);
            }
            // Strings 1 to 4 and boolean 5, passed to EmailAuthCredential in id order.
            case 21: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                String field2 = null;
                String field3 = null;
                String field4 = null;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        ParcelReader.skipField(header, parcel);
                                    } else {
                                        field5 = ParcelReader.readBoolean(header, parcel);
                                    }
                                } else {
                                    field4 = ParcelReader.readString(header, parcel);
                                }
                            } else {
                                field3 = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new EmailAuthCredential(field1, field2, field3, field4, field5);
            }
            // One string field, id 1, as in cases 10 and 15.
            case 22: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new FacebookAuthCredential(field1);
            }
            // Strings 1 and 2. Though field2 is declared first, zza gets them in id order.
            case 24: {
                int end = ParcelReader.readHeader(parcel);
                String field2 = null;
                String field1 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zza(field1, field2);
            }
            // String 1 and int 2, passed to zzc in id order.
            case 25: {
                int end = ParcelReader.readHeader(parcel);
                String field1 = null;
                int field2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            field2 = ParcelReader.readInt(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readString(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new zzc(field1, field2);
            }
            // Int 1, long 2, string 3, ints 4 and 5, string 6, passed to AccountChangeEvent in id
            // order. The three int fields would swap silently if the call's order changed.
            case 26: {
                int end = ParcelReader.readHeader(parcel);
                String field3 = null;
                String field6 = null;
                int field1 = 0;
                int field4 = 0;
                int field5 = 0;
                long field2 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            field1 = ParcelReader.readInt(header, parcel);
                            break;
                        case 2:
                            field2 = ParcelReader.readLong(header, parcel);
                            break;
                        case 3:
                            field3 = ParcelReader.readString(header, parcel);
                            break;
                        case 4:
                            field4 = ParcelReader.readInt(header, parcel);
                            break;
                        case 5:
                            field5 = ParcelReader.readInt(header, parcel);
                            break;
                        case 6:
                            field6 = ParcelReader.readString(header, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new AccountChangeEvent(field1, field2, field3, field4, field5, field6);
            }
            // Ints 1 and 2, string 3 and an Account in field 4 read through the platform's
            // Account.CREATOR; all in id order.
            case 27: {
                int end = ParcelReader.readHeader(parcel);
                int field2 = 0;
                String field3 = null;
                Account account = null;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    ParcelReader.skipField(header, parcel);
                                } else {
                                    account = (Account) ParcelReader.readParcelable(parcel, header, Account.CREATOR);
                                }
                            } else {
                                field3 = ParcelReader.readString(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readInt(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new AccountChangeEventsRequest(field1, field2, field3, account);
            }
            // Int 1 and a list of AccountChangeEvent, the class case 26 builds, in field 2. The
            // list goes first in the constructor call.
            case 28: {
                int end = ParcelReader.readHeader(parcel);
                ArrayList events = null;
                int field1 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipField(header, parcel);
                        } else {
                            events = ParcelReader.readTypedList(parcel, header, AccountChangeEvent.CREATOR);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new AccountChangeEventsResponse(events, field1);
            }
            // Every type number without a case above, including negative ones, reads a TokenData:
            // int 1, string 2, a Long 3, booleans 4 and 5, a string list 6 and string 7, passed in
            // id order.
            default: {
                int end = ParcelReader.readHeader(parcel);
                String field7 = null;
                String field2 = null;
                // A Long object rather than a long, so when field 3 is absent the constructor gets
                // null instead of 0.
                Long field3 = null;
                ArrayList field6 = null;
                int field1 = 0;
                boolean field4 = false;
                boolean field5 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        if (fieldId != 6) {
                                            if (fieldId != 7) {
                                                ParcelReader.skipField(header, parcel);
                                            } else {
                                                field7 = ParcelReader.readString(header, parcel);
                                            }
                                        } else {
                                            field6 = ParcelReader.readStringList(header, parcel);
                                        }
                                    } else {
                                        field5 = ParcelReader.readBoolean(header, parcel);
                                    }
                                } else {
                                    field4 = ParcelReader.readBoolean(header, parcel);
                                }
                            } else {
                                field3 = ParcelReader.readLongObject(header, parcel);
                            }
                        } else {
                            field2 = ParcelReader.readString(header, parcel);
                        }
                    } else {
                        field1 = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new TokenData(field1, field2, field3, field4, field5, field6, field7);
            }
        }
    }

    /**
     * Allocates an array of the class createFromParcel builds for the same type, with size slots
     * all null; the switch must stay in step with the one above.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.type) {
            case 0:
                return new zaa[size];
            case 1:
                return new StringToIntConverter[size];
            case 2:
                return new zac[size];
            case 3:
                return new ParcelImpl[size];
            case 4:
                return new zam[size];
            case 5:
                return new zan[size];
            case 6:
                return new zal[size];
            case 7:
                return new SafeParcelResponse[size];
            case 8:
                return new WakeLockEvent[size];
            case 9:
                return new ActionCodeSettings[size];
            case 10:
                return new GithubAuthCredential[size];
            case 11:
                return new GoogleAuthCredential[size];
            case 12:
                return new zzan[size];
            case 13:
                return new PhoneAuthCredential[size];
            case 14:
                return new PhoneMultiFactorInfo[size];
            case 15:
                return new PlayGamesAuthCredential[size];
            case 16:
                return new TotpMultiFactorInfo[size];
            case 17:
                return new TwitterAuthCredential[size];
            case 18:
                return new UserProfileChangeRequest[size];
            case 19:
                return new PhoneAuthProvider$ForceResendingToken[size];
            case 20:
                return new zze[size];
            case 21:
                return new EmailAuthCredential[size];
            case 22:
                return new FacebookAuthCredential[size];
            case 24:
                return new zza[size];
            case 25:
                return new zzc[size];
            case 26:
                return new AccountChangeEvent[size];
            case 27:
                return new AccountChangeEventsRequest[size];
            case 28:
                return new AccountChangeEventsResponse[size];
            // As in createFromParcel, any number without its own case gets TokenData.
            default:
                return new TokenData[size];
        }
    }
}
