/*
 * Packs six captured values and a kind code into one FieldTransform, so invoke can run one of four
 * callbacks with those values plus its argument. Kind 0 places each measured child into a content
 * scope; kinds 1 to 3 forward the captures, cast to their expected types, to a sign-in failure
 * handler, a quick match result handler and a sign-in gate result handler. A capture of the wrong
 * type only surfaces as a ClassCastException when invoke runs.
 */
package unnamed;

import android.content.Context;

import com.selrivio.inappmarket.ui.navigation.AuthRequirement;
import com.selrivio.inappmarket.ui.navigation.SignInGateKt;
import com.selrivio.inappmarket.ui.screen.quickmatch.QuickMatchViewModel;
import com.selrivio.inappmarket.ui.screen.signin.SignInResult;
import com.selrivio.sdk.client.signin.LegacyIdentityCore;
import com.selrivio.sdk.entity.User;

import java.util.List;

public final class DispatchLambda2 implements FieldTransform {
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    public final Object fourth;

    public final Object fifth;

    public final Object sixth;

    public DispatchLambda2(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
    }

    @Override // unnamed.FieldTransform
    public final Object invoke(Object obj) {
        // i indexes list in step with placeables; only kind 0 uses it.
        int i = 0;
        switch (this.kind) {
            case 0:
                tc5[] placeables = (tc5[]) this.first;
                List list = (List) this.second;
                zg3 measureScope = (xd4) this.third;
                IndexBuffer firstBuffer = (IndexBuffer) this.fourth;
                IndexBuffer secondBuffer = (IndexBuffer) this.fifth;
                LayoutParams params = (LayoutParams) this.sixth;
                ContentScope scope = (ContentScope) obj;
                // list must hold at least as many entries as placeables, since entry i is read for
                // placeable i; with 3 placeables, list entries 0, 1 and 2 are used.
                for (tc5 placeable : placeables) {
                    // Layout direction and the three value fields are read again on every pass, so
                    // each child sees their state at placing time.
                    PlaceableHelper.placeChild(scope, placeable, (rd4) list.get(i), measureScope.getLayoutDirection(), firstBuffer.value, secondBuffer.value, params.value);
                    i++;
                }
                // Kind 0 has no result of its own and returns dh7.a.
                return dh7.a;
            case 1:
                return LegacyIdentityCore.onFailure((LegacyIdentityCore) this.first, (String) this.second, (User) this.third, (FieldTransform) this.fourth, (FieldTransform) this.fifth, (Action) this.sixth, (Throwable) obj);
            case 2:
                return QuickMatchViewModel.onMatchResult((ValueRef) this.first, (Context) this.second, (QuickMatchViewModel) this.third, (String) this.fourth, (String) this.fifth, (FieldTransform) this.sixth, (TaskResult) obj);
            // Any kind other than 0 to 2 goes to the sign-in gate handler.
            default:
                return SignInGateKt.onSignInResult((Context) this.first, (AuthRequirement) this.second, (Action) this.third, (NodePath) this.fourth, (NodePath) this.fifth, (NodePath) this.sixth, (SignInResult) obj);
        }
    }
}
