package app.auth;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInAccountCreator;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInOptionsCreator;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInCreatorsTest {
    @Test
    public void accountIsRebuiltFieldByFieldPastAnUnknownField() {
        Parcel p = Parcel.obtain();
        int header = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 3);
        SafeParcelWriter.writeString(p, 2, "42", false);
        SafeParcelWriter.writeString(p, 4, "ann@example.org", false);
        SafeParcelWriter.writeLong(p, 30, 7L);
        SafeParcelWriter.writeTypedList(p, 10, Collections.singletonList(new Scope("email")), false);
        SafeParcelWriter.writeString(p, 11, "Ann", false);
        SafeParcelWriter.writeString(p, 12, "Lee", false);
        SafeParcelWriter.finishObjectHeader(p, header);
        p.setDataPosition(0);
        GoogleSignInAccount account = new GoogleSignInAccountCreator().createFromParcel(p);
        assertEquals("42 ann@example.org Ann Lee [email]",
                account.getId() + " " + account.getEmail() + " " + account.getGivenName() + " " + account.getFamilyName() + " " + account.getGrantedScopes());
    }

    @Test
    public void optionsRoundTrip() {
        Parcel p = Parcel.obtain();
        GoogleSignInOptions.DEFAULT_SIGN_IN.writeToParcel(p, 0);
        p.setDataPosition(0);
        assertEquals(GoogleSignInOptions.DEFAULT_SIGN_IN, new GoogleSignInOptionsCreator().createFromParcel(p));
    }
}
