package parcel;

import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.identitycredentials.ClearCredentialStateRequest;
import com.google.android.gms.identitycredentials.ClearCredentialStateResponse;
import com.google.android.gms.identitycredentials.ClearExportRequest;
import com.google.android.gms.identitycredentials.ClearExportResponse;
import com.google.android.gms.identitycredentials.ClearRegistryResponse;
import com.google.android.gms.identitycredentials.CreateCredentialHandle;
import com.google.android.gms.identitycredentials.CreateCredentialRequest;
import com.google.android.gms.identitycredentials.CreateCredentialResponse;
import com.google.android.gms.identitycredentials.Credential;
import com.google.android.gms.identitycredentials.CredentialOption;
import com.google.android.gms.identitycredentials.CredentialTransferCapabilities;
import com.google.android.gms.identitycredentials.ExportCredentialsToDeviceSetupRequest;
import com.google.android.gms.identitycredentials.ExportCredentialsToDeviceSetupResponse;
import com.google.android.gms.identitycredentials.GetCredentialRequest;
import com.google.android.gms.identitycredentials.GetCredentialResponse;
import com.google.android.gms.identitycredentials.GetCredentialTransferCapabilitiesRequest;
import com.google.android.gms.identitycredentials.ImportCredentialsForDeviceSetupRequest;
import com.google.android.gms.identitycredentials.ImportCredentialsForDeviceSetupResponse;
import com.google.android.gms.identitycredentials.ImportCredentialsRequest;
import com.google.android.gms.identitycredentials.ImportCredentialsResponse;
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle;
import com.google.android.gms.identitycredentials.PendingImportCredentialsHandle;
import com.google.android.gms.identitycredentials.RegisterCreationOptionsRequest;
import com.google.android.gms.identitycredentials.RegisterCreationOptionsResponse;
import com.google.android.gms.identitycredentials.RegisterExportRequest;
import com.google.android.gms.identitycredentials.RegisterExportResponse;
import com.google.android.gms.identitycredentials.RegistrationRequest;
import com.google.android.gms.identitycredentials.RegistrationResponse;
import com.google.android.gms.identitycredentials.SignalCredentialStateRequest;
import com.google.android.gms.identitycredentials.SignalCredentialStateResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import reader.ParcelReader;

// Shared creator for the identity credential parcelables; kind selects the type.
public final class ParcelCreator implements Parcelable.Creator {

    public final int kind;

    public ParcelCreator(int kind){
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 0: {
                int end = ParcelReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    ParcelReader.skipUnknownField(parcel.readInt(), parcel);
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ClearCredentialStateRequest();
            }
            case 1: {
                int end = ParcelReader.readObjectEnd(parcel);
                while (parcel.dataPosition() < end) {
                    ParcelReader.skipUnknownField(parcel.readInt(), parcel);
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ClearCredentialStateResponse();

            }
            case 2: {
                int end = ParcelReader.readObjectEnd(parcel);
                boolean bln = false;
                ArrayList cn = null;
                while (parcel.dataPosition() < end) {
                    int par = parcel.readInt();
                    char ch = (char) par;
                    switch (ch) {
                        case '\u0001': {
                            bln = ParcelReader.readBoolean(par, parcel);
                            break;
                        }
                        case '\u0002': {
                            cn = ParcelReader.readStringList(par, parcel);
                            break;
                        }
                        default:
                            ParcelReader.skipUnknownField(par, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ClearExportRequest(cn, bln);
            }
            case 3: {
                int end = ParcelReader.readObjectEnd(parcel);
                boolean bln = false;
                while (parcel.dataPosition() < end) {
                    int par = parcel.readInt();
                    char ch = (char) par;
                    switch (ch) {
                        case '\u0001': {
                            bln = ParcelReader.readBoolean(par, parcel);
                            break;
                        }
                        default:
                            ParcelReader.skipUnknownField(par, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ClearExportResponse(bln);
            }
            case 4: {
                int end = ParcelReader.readObjectEnd(parcel);
                boolean bln = false;
                while (parcel.dataPosition() < end) {
                    int par = parcel.readInt();
                    char ch = (char) par;
                    switch (ch) {
                        case '\u0001': {
                            bln = ParcelReader.readBoolean(par, parcel);
                            break;
                        }
                        default:
                            ParcelReader.skipUnknownField(par, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ClearRegistryResponse(bln);
            }
            case 5: {
                int end = ParcelReader.readObjectEnd(parcel);
                PendingIntent pendingIntent = null;
                CreateCredentialResponse createCredentialResponse = null;
                while (parcel.dataPosition() < end) {
                    int par = parcel.readInt();
                    char ch = (char) par;
                    switch (ch) {
                        case '\u0001': {
                            pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, par, PendingIntent.CREATOR);
                            break;
                        }
                        case '\u0002': {
                            createCredentialResponse = (CreateCredentialResponse) ParcelReader.readParcelable(parcel, par, CreateCredentialResponse.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.skipUnknownField(par, parcel);
                        }
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new CreateCredentialHandle(pendingIntent, createCredentialResponse);
            }
        case 6: {
            ResultReceiver resultReceiver = null;
            Bundle bundle = null;
            Bundle bundle2 = null;
            String str = null;
            String str2 = null;
            String str3 = null;
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                switch ((char) par) {
                    case 1: {
                        str3 = ParcelReader.readString(par, parcel);
                    } break;
                    case 2: {
                        bundle2 = ParcelReader.readBundle(par, parcel);
                    } break;

                    case 3: {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    case 4: {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case 5: {
                        str2 = ParcelReader.readString(par, parcel);
                    } break;
                    case 6: {
                        resultReceiver = (ResultReceiver) ParcelReader.readParcelable(parcel, par, ResultReceiver.CREATOR);
                    } break;
                    default:
                        ParcelReader.skipUnknownField(par, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new CreateCredentialRequest(str3, bundle2, bundle, str, str2, resultReceiver);
        }
        case 7: {
            String str = null;
            Bundle bundle = null;
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char c = (char) par;
                switch (c) {
                    case '\u0001': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case '\u0002': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default:
                        ParcelReader.skipUnknownField(par, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new CreateCredentialResponse(str, bundle);
        }
        case 8: {
            String str = null;
            Bundle bundle = null;
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        str = ParcelReader.readString(par, parcel);
                        break;
                    }
                    case '\u0002': {
                        bundle = ParcelReader.readBundle(par, parcel);
                        break;
                    }
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new Credential(str, bundle);
        }
        case 9: {
            String str = "";
            String str2 = "";
            String str3 = "";
            Bundle bundle = null;
            Bundle bundle3 = null;
            String str5 = null;
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                switch ((char) par) {
                    case 1: {
                        str2 = ParcelReader.readString(par, parcel);
                    } break;
                    case 2: {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    case 3: {
                        bundle3 = ParcelReader.readBundle(par, parcel);
                    } break;
                    case 4: {
                        str5 = ParcelReader.readString(par, parcel);
                    } break;
                    case 5: {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case 6: {
                        str3 = ParcelReader.readString(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }

                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new CredentialOption(str2, bundle, bundle3, str5, str, str3);
        }
        case 10: {
            int end = ParcelReader.readObjectEnd(parcel);
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new CredentialTransferCapabilities(bundle);
        }
        case 11: {
            int end = ParcelReader.readObjectEnd(parcel);
            Bundle bundle = null;
            Uri uri = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        uri = (Uri) ParcelReader.readParcelable(parcel, par, Uri.CREATOR);
                    } break;
                    case '\u0002': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ExportCredentialsToDeviceSetupRequest(uri, bundle);
        }
        case 12: {
            int end = ParcelReader.readObjectEnd(parcel);
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ExportCredentialsToDeviceSetupResponse(bundle);
        }
        case 13: {
            int end = ParcelReader.readObjectEnd(parcel);
            ArrayList arrayList = null;
            Bundle bundle = null;
            ResultReceiver resultReceiver = null;
            String str = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        arrayList = ParcelReader.readTypedList(parcel, par, CredentialOption.CREATOR);
                    } break;
                    case '\u0002': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    case '\u0003': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case '\u0004': {
                        resultReceiver = (ResultReceiver) ParcelReader.readParcelable(parcel, par, ResultReceiver.CREATOR);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new GetCredentialRequest(arrayList, bundle, str, resultReceiver);
        }
        case 14: {
            int end = ParcelReader.readObjectEnd(parcel);
            Credential credential = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        credential = (Credential) ParcelReader.readParcelable(parcel, par, Credential.CREATOR);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new GetCredentialResponse(credential);
        }
        case 15: {
            int end = ParcelReader.readObjectEnd(parcel);
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new GetCredentialTransferCapabilitiesRequest(bundle);
        }
        case 16: {
            int end = ParcelReader.readObjectEnd(parcel);
            String str = null;
            Uri uri = null;
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case '\u0002': {
                        uri = (Uri) ParcelReader.readParcelable(parcel, par, Uri.CREATOR);
                    } break;
                    case '\u0003': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ImportCredentialsForDeviceSetupRequest(str, uri, bundle);
        }
        case 17: {
            int end = ParcelReader.readObjectEnd(parcel);
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ImportCredentialsForDeviceSetupResponse(bundle);
        }
        case 18: {
            int end = ParcelReader.readObjectEnd(parcel);
            String str = null;
            Uri uri = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case '\u0002': {
                        uri = (Uri) ParcelReader.readParcelable(parcel, par, Uri.CREATOR);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ImportCredentialsRequest(uri, str);
        }
        case 19: {
            int end = ParcelReader.readObjectEnd(parcel);
            String str = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new ImportCredentialsResponse(str);
        }
        case 20: {
            int end = ParcelReader.readObjectEnd(parcel);
            PendingIntent pendingIntent = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, par, PendingIntent.CREATOR);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new PendingGetCredentialHandle(pendingIntent);
        }
        case 21: {
            int end = ParcelReader.readObjectEnd(parcel);
            PendingIntent pendingIntent = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, par, PendingIntent.CREATOR);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new PendingImportCredentialsHandle(pendingIntent);
        }
        case 22: {
            int end = ParcelReader.readObjectEnd(parcel);
            String str = "";
            byte[] bArr = null;
            byte[] bArr2 = null;
            String str3 = null;
            String str4 = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        bArr = ParcelReader.readByteArray(par, parcel);
                    } break;
                    case '\u0002': {
                        bArr2 = ParcelReader.readByteArray(par, parcel);
                    } break;
                    case '\u0003': {
                        str3 = ParcelReader.readString(par, parcel);
                    } break;
                    case '\u0004': {
                        str4 = ParcelReader.readString(par, parcel);
                    } break;
                    case '\u0005': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new RegisterCreationOptionsRequest(bArr, bArr2, str3, str4, str);
        }
        case 23: {
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                ParcelReader.skipUnknownField(par, parcel);
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new RegisterCreationOptionsResponse();
        }
        case 24: {
            int end = ParcelReader.readObjectEnd(parcel);
            String str = null;
            byte[] bArr = null;
            byte[] bArr2 = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char ch = (char) par;
                switch (ch) {
                    case '\u0001': {
                        bArr = ParcelReader.readByteArray(par, parcel);
                    } break;
                    case '\u0002': {
                        bArr2 = ParcelReader.readByteArray(par, parcel);
                    } break;
                    case '\u0003': {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    default: {
                        ParcelReader.skipUnknownField(par, parcel);
                    }
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new RegisterExportRequest(str, bArr, bArr2);
        }
        case 25: {
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                ParcelReader.skipUnknownField(par, parcel);
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new RegisterExportResponse(); }
        case 26: {
            int end = ParcelReader.readObjectEnd(parcel);
            List list = Collections.EMPTY_LIST;
            String str = "";
            String str2 = "";
            String str3 = "";
            String str4 = "";
            byte[] bArr = null;
            byte[] bArr2 = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                switch ((char) par) {
                    case 1: {
                        bArr = ParcelReader.readByteArray(par, parcel);
                    } break;
                    case 2: {
                        bArr2 = ParcelReader.readByteArray(par,parcel);
                    } break;
                    case 3: {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case 4: {
                        str2 = ParcelReader.readString(par, parcel);
                    } break;
                    case 5: {
                        list = ParcelReader.readStringList(par, parcel);
                    } break;
                    case 6: {
                        str3 = ParcelReader.readString(par, parcel);
                    } break;
                    case 7: {
                        str4 = ParcelReader.readString(par, parcel);
                    } break;
                    default:
                        ParcelReader.skipUnknownField(par, parcel);
                }
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new RegistrationRequest(bArr, bArr2,str, str2, list, str3, str4);
        }
        case 27: {
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                ParcelReader.skipUnknownField(par, parcel);
            }
             ParcelReader.ensureAtEnd(end, parcel);
             return new RegistrationResponse();
        }
        case 28: {
            int end = ParcelReader.readObjectEnd(parcel);
            String str = null;
            String str3 = null;
            Bundle bundle = null;
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                char n = (char) par;
                switch (n) {
                    case 1: {
                        str = ParcelReader.readString(par, parcel);
                    } break;
                    case 2: {
                        str3 = ParcelReader.readString(par, parcel);
                    } break;
                    case 3: {
                        bundle = ParcelReader.readBundle(par, parcel);
                    } break;
                    default:
                        ParcelReader.skipUnknownField(par, parcel);
                }

            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new SignalCredentialStateRequest(str, str3, bundle);
        }
        default: {
            int end = ParcelReader.readObjectEnd(parcel);
            while (parcel.dataPosition() < end) {
                int par = parcel.readInt();
                ParcelReader.skipUnknownField(par, parcel);
            }
            ParcelReader.ensureAtEnd(end, parcel);
            return new SignalCredentialStateResponse();
        }
    }

    }

    @Override
    public final Object[] newArray(int i) {
        return switch (kind) {
            case 0 -> {
                yield new ClearCredentialStateRequest[i];
            }
            case 1 -> {
                yield new ClearCredentialStateResponse[i];
            }
            case 2 -> {
                yield new ClearExportRequest[i];
            }
            case 3 -> {
                yield new ClearExportResponse[i];
            }
            case 4 -> {
                yield new ClearRegistryResponse[i];
            }
            case 5 -> {
                yield new CreateCredentialHandle[i];
            }
            case 6 -> {
                yield new CreateCredentialRequest[i];
            }
            case 7 -> {
                yield new CreateCredentialResponse[i];
            }
            case 8 -> {
                yield new Credential[i];
            }
            case 9 -> {
                yield new CredentialOption[i];
            }
            case 10 -> {
                yield new CredentialTransferCapabilities[i];
            }

            case 11 -> {
                yield new ExportCredentialsToDeviceSetupRequest[i];
            }

            case 12 -> {
                yield new ExportCredentialsToDeviceSetupResponse[i];
            }

            case 13 -> {
                yield new GetCredentialRequest[i];
            }
            case 14 -> {
                yield new GetCredentialResponse[i];
            }

            case 15 -> {
                yield new GetCredentialTransferCapabilitiesRequest[i];
            }

            case 16 -> {
                yield new ImportCredentialsForDeviceSetupRequest[i];
            }

            case 17 -> {
                yield new ImportCredentialsForDeviceSetupResponse[i];
            }

            case 18 -> {
                yield new ImportCredentialsRequest[i];
            }

            case 19 -> {
                yield new ImportCredentialsResponse[i];
            }

            case 20 -> {
                yield new PendingGetCredentialHandle[i];
            }

            case 21 -> {
                yield new PendingImportCredentialsHandle[i];
            }

            case 22 -> {
                yield new RegisterCreationOptionsRequest[i];
            }

            case 23 -> {
                yield new RegisterCreationOptionsResponse[i];
            }

            case 24 -> {
                yield new RegisterExportRequest[i];
            }

            case 25 -> {
                yield new RegisterExportResponse[i];
            }

            case 26 -> {
                yield new RegistrationRequest[i];
            }
            case 27 -> {
                yield new RegistrationResponse[i];
            }
            case 28 -> {
                yield new SignalCredentialStateRequest[i];
            }
            default -> new SignalCredentialStateResponse[i];
        };
    }
}
