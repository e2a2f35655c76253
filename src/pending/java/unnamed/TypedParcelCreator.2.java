// The rest of TypedParcelCreator: library internals merged into it (Google Play services auth/sign-in/
// common/measurement parcelables, Material SingleDateSelector, media3 StreamKey, support-media ResultReceiver);
// no app code asks for these kinds, and the real libraries carry their own CREATORs. Not built.
package unnamed;

// ---- TypedParcelCreator.java, lines 3-9 ----
import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
// ---- TypedParcelCreator.java, lines 12-12 ----
import android.support.v4.os.ResultReceiver;
// ---- TypedParcelCreator.java, lines 14-14 ----
import androidx.media3.common.StreamKey;
// ---- TypedParcelCreator.java, lines 22-44 ----
import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.AuthorizationResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.RootTelemetryConfiguration;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.zaad;
import com.google.android.gms.common.internal.zaaf;
import com.google.android.gms.common.internal.zah;
import com.google.android.gms.measurement.internal.zzaf;
import com.google.android.gms.measurement.internal.zzah;
import com.google.android.gms.measurement.internal.zzba;
import com.google.android.gms.measurement.internal.zzok;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;
import com.google.android.material.datepicker.SingleDateSelector;
// ---- TypedParcelCreator.java, lines 46-46 ----
import java.util.ArrayList;
// ---- TypedParcelCreator.java, lines 69-77 ----
        int versionCode = 0;
        GoogleSignInAccount googleSignInAccount = null;
        ConnectionResult connectionResult = null;
        zaad resolveAccountResponse = null;
        Intent intent = null;
        Account account = null;
        Bundle bundle = null;
        String str = null;
        ResultListener4 resultListener = null;
        ArrayList arrayList = null;
// ---- TypedParcelCreator.java, lines 83-103 ----
            case 0: {
                ResultReceiver resultReceiver = new ResultReceiver();
                IBinder readStrongBinder = parcel.readStrongBinder();
                int i = ParcelConstants2.VERSION;
                if (readStrongBinder != null) {
                    // queryLocalInterface returns a non-null object only when the binder lives in
                    // this process and is registered under this descriptor. In that case the
                    // object is used directly. Otherwise every call has to go through a proxy.
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface(ResultListener4.INTERFACE_DESCRIPTOR);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof ResultListener4)) {
                        ResultListenerProxy resultListenerProxy = new ResultListenerProxy();
                        resultListener = resultListenerProxy;
                        resultListenerProxy.binder = readStrongBinder;
                    } else {
                        resultListener = (ResultListener4) queryLocalInterface;
                    }
                }
                // X stays null when the parcel held a null binder.
                resultReceiver.X = resultListener;
                return resultReceiver;
            }
// ---- TypedParcelCreator.java, lines 121-130 ----
            case 2: {
                SingleDateSelector singleDateSelector = new SingleDateSelector();
                // readValue can return null, which leaves X unset. A value of any other type than
                // Long fails the cast with ClassCastException.
                singleDateSelector.X = (Long) parcel.readValue(Long.class.getClassLoader());
                return singleDateSelector;
            }
            case 3:
                // StreamKey reads its own fields from the parcel.
                return new StreamKey(parcel);
// ---- TypedParcelCreator.java, lines 188-957 ----
            case 8: {
                // validateObjectHeader returns the offset where this object's data ends. The loop
                // reads one field header at a time until that offset. Fields may arrive in any
                // order, an unknown id is skipped by the size in its header, an absent field keeps
                // its initial value, and a repeated id overwrites the earlier value.
                int end = ParcelReader.validateObjectHeader(parcel);
                int extensionType = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // the low 16 bits of a field header hold the field id
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                bundle = ParcelReader.createBundle(parcel, header);
                            }
                        } else {
                            extensionType = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                // Checks the read position against end once the loop stops, so a field that runs
                // past the object's data is caught here instead of being read as part of whatever
                // follows in the parcel.
                ParcelReader.ensureAtEnd(parcel, end);
                return new GoogleSignInOptionsExtensionParcelable(versionCode, extensionType, bundle);
            }
            case 9: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int sessionId = 0;
                GoogleSignInAccount signInAccount = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    // Field 4 holds the sign-in account, field 2 the Account. Both
                                    // stay null when absent.
                                    signInAccount = (GoogleSignInAccount) ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                                }
                            } else {
                                sessionId = ParcelReader.readInt(parcel, header);
                            }
                        } else {
                            account = (Account) ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zaad(versionCode, account, sessionId, signInAccount);
            }
            case 10: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int version = 0;
                boolean flag = false;
                boolean flag2 = false;
                IBinder iBinder = null;
                ConnectionResult result = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        ParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        flag2 = ParcelReader.readBoolean(parcel, header);
                                    }
                                } else {
                                    flag = ParcelReader.readBoolean(parcel, header);
                                }
                            } else {
                                result = (ConnectionResult) ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                            }
                        } else {
                            iBinder = ParcelReader.readIBinder(parcel, header);
                        }
                    } else {
                        version = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zaaf(version, iBinder, result, flag, flag2);
            }
            case 11: {
                int end = ParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            // arrayList stays null when field 2 is absent, and TelemetryData
                            // receives null rather than an empty list.
                            arrayList = ParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new TelemetryData(versionCode, arrayList);
            }
            case 12: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int connectionResultCode = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                intent = (Intent) ParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                            }
                        } else {
                            connectionResultCode = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // Written with its full name because no import covers it. The same applies to the
                // zab built in branch 14.
                return new com.google.android.gms.signin.internal.zaa(versionCode, connectionResultCode, intent);
            }
            case 13: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // Stays 0 when field 8 is absent.
                long expirationTime = 0L;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                String str5 = null;
                Uri uri = null;
                String str6 = null;
                String str7 = null;
                ArrayList scopes = null;
                String str8 = null;
                String str9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Field 1 has no case here, so it is skipped and never reaches the
                    // constructor.
                    switch ((char) header) {
                        case 2:
                            str2 = ParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            str3 = ParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            str4 = ParcelReader.createString(parcel, header);
                            break;
                        case 5:
                            str5 = ParcelReader.createString(parcel, header);
                            break;
                        case 6:
                            uri = (Uri) ParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                            break;
                        case 7:
                            str6 = ParcelReader.createString(parcel, header);
                            break;
                        case 8:
                            expirationTime = ParcelReader.readLong(parcel, header);
                            break;
                        case 9:
                            str7 = ParcelReader.createString(parcel, header);
                            break;
                        case 10:
                            scopes = ParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 11:
                            str8 = ParcelReader.createString(parcel, header);
                            break;
                        case 12:
                            str9 = ParcelReader.createString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new GoogleSignInAccount(str2, str3, str4, str5, uri, str6, expirationTime, str7, scopes, str8, str9);
            }
            case 14: {
                int end = ParcelReader.validateObjectHeader(parcel);
                long longValue = 0L;
                int intValue = 0;
                boolean flag = false;
                int intValue2 = 0;
                String str2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        ParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        flag = ParcelReader.readBoolean(parcel, header);
                                    }
                                } else {
                                    intValue2 = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                longValue = ParcelReader.readLong(parcel, header);
                            }
                        } else {
                            str2 = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        intValue = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new com.google.android.gms.common.internal.zab(longValue, intValue, str2, flag, intValue2);
            }
            case 15: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int version = 0;
                boolean z3 = false;
                boolean z4 = false;
                boolean z5 = false;
                ArrayList scopes = null;
                Account account2 = null;
                String str6 = null;
                String str7 = null;
                String str8 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            scopes = ParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 3:
                            account2 = (Account) ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 4:
                            z3 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 5:
                            z4 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 6:
                            z5 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            str6 = ParcelReader.createString(parcel, header);
                            break;
                        case 8:
                            str7 = ParcelReader.createString(parcel, header);
                            break;
                        case 9:
                            arrayList = ParcelReader.createTypedList(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                            break;
                        case 10:
                            str8 = ParcelReader.createString(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The extension list from field 9 is passed through GoogleSignInOptions.l before
                // the constructor sees it. It is null when field 9 is absent.
                return new GoogleSignInOptions(version, scopes, account2, z3, z4, z5, str6, str7, GoogleSignInOptions.l(arrayList),
                        str8);
            }
            case 16: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // Defaults to 1, not 0, when field 4 is absent.
                int i15 = 1;
                int i16 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    ParcelReader.skipUnknownField(parcel, header);
                                } else {
                                    i15 = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                i16 = ParcelReader.readInt(parcel, header);
                            }
                        } else {
                            str = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes field 3 before field 4, which is the reverse of the id
                // order.
                return new zah(versionCode, i16, i15, str);
            }
            case 17: {
                int end = ParcelReader.validateObjectHeader(parcel);
                String str9 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            str9 = ParcelReader.createString(parcel, header);
                        }
                    } else {
                        // arrayList stays null when field 1 is absent.
                        arrayList = ParcelReader.createStringList(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zag(str9, arrayList);
            }
            case 18: {
                int end = ParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            resolveAccountResponse = (zaad) ParcelReader.createParcelable(parcel, header, zaad.CREATOR);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zai(versionCode, resolveAccountResponse);
            }
            case 19: {
                int end = ParcelReader.validateObjectHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelReader.skipUnknownField(parcel, header);
                    } else {
                        // arrayList stays null when field 1 is absent.
                        arrayList = ParcelReader.createTypedList(parcel, header, zah.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // This zai comes from common.internal and needs its full name, because the
                // imported zai used in branch 18 is the signin.internal class with the same simple
                // name.
                return new com.google.android.gms.common.internal.zai(arrayList);
            }
            case 20: {
                int end = ParcelReader.validateObjectHeader(parcel);
                zaaf serviceResponse = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                serviceResponse = (zaaf) ParcelReader.createParcelable(parcel, header, zaaf.CREATOR);
                            }
                        } else {
                            // This uses the shared connectionResult local, which stays null when
                            // field 2 is absent.
                            connectionResult = (ConnectionResult) ParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                        }
                    } else {
                        versionCode = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zak(versionCode, connectionResult, serviceResponse);
            }
            case 21: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // Defaults to -1 when field 9 is absent. The other numeric fields default to 0.
                int i7 = -1;
                long j = 0L;
                long j2 = 0L;
                int i8 = 0;
                int i9 = 0;
                int i10 = 0;
                int i11 = 0;
                String str2 = null;
                String str3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            i8 = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            i9 = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            i10 = ParcelReader.readInt(parcel, header);
                            break;
                        case 4:
                            j = ParcelReader.readLong(parcel, header);
                            break;
                        case 5:
                            j2 = ParcelReader.readLong(parcel, header);
                            break;
                        case 6:
                            str2 = ParcelReader.createString(parcel, header);
                            break;
                        case 7:
                            str3 = ParcelReader.createString(parcel, header);
                            break;
                        case 8:
                            i11 = ParcelReader.readInt(parcel, header);
                            break;
                        case 9:
                            i7 = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new MethodInvocation(i8, i9, i10, j, j2, str2, str3, i11, i7);
            }
            case 22: {
                int end = ParcelReader.validateObjectHeader(parcel);
                boolean z9 = false;
                boolean z10 = false;
                boolean z7 = false;
                boolean z8 = false;
                int i17 = 0;
                ArrayList scopes = null;
                String str16 = null;
                Account account2 = null;
                String str15 = null;
                String str14 = null;
                Bundle bundle4 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            scopes = ParcelReader.createTypedList(parcel, header, Scope.CREATOR);
                            break;
                        case 2:
                            str16 = ParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            z9 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 4:
                            z10 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 5:
                            account2 = (Account) ParcelReader.createParcelable(parcel, header, Account.CREATOR);
                            break;
                        case 6:
                            str15 = ParcelReader.createString(parcel, header);
                            break;
                        case 7:
                            str14 = ParcelReader.createString(parcel, header);
                            break;
                        // The character literals '\b', '\t' and '\n' are field ids 8, 9 and 10.
                        case '\b':
                            z7 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case '\t':
                            bundle4 = ParcelReader.createBundle(parcel, header);
                            break;
                        case '\n':
                            z8 = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 11:
                            i17 = ParcelReader.readInt(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AuthorizationRequest(scopes, str16, z9, z10, account2, str15, str14, z7, bundle4, z8, i17);
            }
            case 23: {
                int end = ParcelReader.validateObjectHeader(parcel);
                String str13 = null;
                String str12 = null;
                String str11 = null;
                ArrayList grantedScopes = null;
                GoogleSignInAccount googleSignInAccount2 = null;
                PendingIntent pendingIntent = null;
                Bundle bundle3 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            str13 = ParcelReader.createString(parcel, header);
                            break;
                        case 2:
                            str12 = ParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            str11 = ParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            grantedScopes = ParcelReader.createStringList(parcel, header);
                            break;
                        case 5:
                            googleSignInAccount2 = (GoogleSignInAccount) ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                            break;
                        case 6:
                            pendingIntent = (PendingIntent) ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 7:
                            bundle3 = ParcelReader.createBundle(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new AuthorizationResult(str13, str12, str11, grantedScopes, googleSignInAccount2, pendingIntent, bundle3);
            }
            case 24: {
                int end = ParcelReader.validateObjectHeader(parcel);
                // Defaults to an empty string rather than null when field 8 is absent. The same
                // holds for `string` when field 4 is absent.
                String userId = "";
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Only field ids 4, 7 and 8 are read. Every other id, including 1 to 3, is
                    // skipped.
                    if (fieldId != 4) {
                        if (fieldId != 7) {
                            if (fieldId != '\b') {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                userId = ParcelReader.createString(parcel, header);
                            }
                        } else {
                            googleSignInAccount = (GoogleSignInAccount) ParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
                        }
                    } else {
                        string = ParcelReader.createString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new SignInAccount(string, googleSignInAccount, userId);
            }
            case 25: {
                int end = ParcelReader.validateObjectHeader(parcel);
                GoogleSignInOptions googleSignInOptions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Only field ids 2 and 5 are read.
                    if (fieldId != 2) {
                        if (fieldId != 5) {
                            ParcelReader.skipUnknownField(parcel, header);
                        } else {
                            googleSignInOptions = (GoogleSignInOptions) ParcelReader.createParcelable(parcel, header, GoogleSignInOptions.CREATOR);
                        }
                    } else {
                        str = ParcelReader.createString(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new SignInConfiguration(str, googleSignInOptions);
            }
            case 26: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int version = 0;
                int statusCode = 0;
                PendingIntent pendingIntent = null;
                String message = null;
                Integer num = null;
                Bundle bundle2 = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            version = ParcelReader.readInt(parcel, header);
                            break;
                        case 2:
                            statusCode = ParcelReader.readInt(parcel, header);
                            break;
                        case 3:
                            pendingIntent = (PendingIntent) ParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
                            break;
                        case 4:
                            message = ParcelReader.createString(parcel, header);
                            break;
                        case 5: {
                            // an empty field stands for a null Integer
                            int size = ParcelReader.readSize(parcel, header);
                            // A zero size leaves num null. ConnectionResult then receives null,
                            // not 0.
                            if (size == 0) {
                                num = null;
                                break;
                            }
                            // Checks the declared size against 4, the byte width of an int, before
                            // the value is read.
                            ParcelReader.ensureSize(parcel, size, 4);
                            num = parcel.readInt();
                            break;
                        }
                        case 6:
                            bundle2 = ParcelReader.createBundle(parcel, header);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new ConnectionResult(version, statusCode, pendingIntent, message, num, bundle2);
            }
            case 27: {
                int end = ParcelReader.validateObjectHeader(parcel);
                long j6 = 0L;
                long j7 = 0L;
                int i20 = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelReader.skipUnknownField(parcel, header);
                            } else {
                                j7 = ParcelReader.readLong(parcel, header);
                            }
                        } else {
                            i20 = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        j6 = ParcelReader.readLong(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The constructor takes field 2 first, then fields 1 and 3.
                return new zzaf(i20, j6, j7);
            }
            case 28: {
                int end = ParcelReader.validateObjectHeader(parcel);
                long creationTimestamp = 0L;
                long triggerTimeout = 0L;
                long timeToLive = 0L;
                boolean active = false;
                String str2 = null;
                String str3 = null;
                zzok userAttribute = null;
                String str4 = null;
                zzba timedOutEvent = null;
                zzba triggeredEvent = null;
                zzba expiredEvent = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Field 1 has no case here and is skipped, like any unknown id.
                    switch ((char) header) {
                        case 2:
                            str2 = ParcelReader.createString(parcel, header);
                            break;
                        case 3:
                            str3 = ParcelReader.createString(parcel, header);
                            break;
                        case 4:
                            userAttribute = (zzok) ParcelReader.createParcelable(parcel, header, zzok.CREATOR);
                            break;
                        case 5:
                            creationTimestamp = ParcelReader.readLong(parcel, header);
                            break;
                        case 6:
                            active = ParcelReader.readBoolean(parcel, header);
                            break;
                        case 7:
                            str4 = ParcelReader.createString(parcel, header);
                            break;
                        case '\b':
                            timedOutEvent = (zzba) ParcelReader.createParcelable(parcel, header, zzba.CREATOR);
                            break;
                        case '\t':
                            triggerTimeout = ParcelReader.readLong(parcel, header);
                            break;
                        case '\n':
                            triggeredEvent = (zzba) ParcelReader.createParcelable(parcel, header, zzba.CREATOR);
                            break;
                        case 11:
                            timeToLive = ParcelReader.readLong(parcel, header);
                            break;
                        case 12:
                            expiredEvent = (zzba) ParcelReader.createParcelable(parcel, header, zzba.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(parcel, header);
                            break;
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                return new zzah(str2, str3, userAttribute, creationTimestamp, active, str4, timedOutEvent, triggerTimeout, triggeredEvent, timeToLive, expiredEvent);
            }
            // Reached for every type outside 0 to 28, so an out-of-range type is never rejected.
            // It is read as a RootTelemetryConfiguration instead.
            default: {
                int end = ParcelReader.validateObjectHeader(parcel);
                int i25 = 0;
                int i23 = 0;
                int i24 = 0;
                boolean z12 = false;
                boolean z13 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                if (fieldId != 4) {
                                    if (fieldId != 5) {
                                        ParcelReader.skipUnknownField(parcel, header);
                                    } else {
                                        i24 = ParcelReader.readInt(parcel, header);
                                    }
                                } else {
                                    i23 = ParcelReader.readInt(parcel, header);
                                }
                            } else {
                                z13 = ParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            z12 = ParcelReader.readBoolean(parcel, header);
                        }
                    } else {
                        i25 = ParcelReader.readInt(parcel, header);
                    }
                }
                ParcelReader.ensureAtEnd(parcel, end);
                // The argument order is field 1, field 4, field 5, field 2, field 3, not the id
                // order.
                return new RootTelemetryConfiguration(i25, i23, i24, z12, z13);
            }
// ---- TypedParcelCreator.java, lines 968-969 ----
            case 0:
                return new ResultReceiver[i];
// ---- TypedParcelCreator.java, lines 972-975 ----
            case 2:
                return new SingleDateSelector[i];
            case 3:
                return new StreamKey[i];
// ---- TypedParcelCreator.java, lines 984-1032 ----
            case 8:
                return new GoogleSignInOptionsExtensionParcelable[i];
            case 9:
                return new zaad[i];
            case 10:
                return new zaaf[i];
            case 11:
                return new TelemetryData[i];
            case 12:
                return new com.google.android.gms.signin.internal.zaa[i];
            case 13:
                return new GoogleSignInAccount[i];
            case 14:
                return new com.google.android.gms.common.internal.zab[i];
            case 15:
                return new GoogleSignInOptions[i];
            case 16:
                return new zah[i];
            case 17:
                return new zag[i];
            case 18:
                // The signin.internal zai, the same class branch 18 builds. Branch 19 uses the
                // common.internal one.
                return new zai[i];
            case 19:
                // The common.internal zai, the same class branch 19 builds.
                return new com.google.android.gms.common.internal.zai[i];
            case 20:
                return new zak[i];
            case 21:
                return new MethodInvocation[i];
            case 22:
                return new AuthorizationRequest[i];
            case 23:
                return new AuthorizationResult[i];
            case 24:
                return new SignInAccount[i];
            case 25:
                return new SignInConfiguration[i];
            case 26:
                return new ConnectionResult[i];
            case 27:
                return new zzaf[i];
            case 28:
                return new zzah[i];
            default:
                // Matches the default branch of createFromParcel, which covers every type outside
                // 0 to 28.
                return new RootTelemetryConfiguration[i];
