/*
 * Zero-argument factory whose kind picks one of thirty results: new span or extent objects at
 * zero, defaults and singletons from other classes, several null or false values, errors for two
 * composition locals that were not provided, and a built serial descriptor for kotlin.Unit. The
 * ProviderContext constructor ignores its argument and fixes kind 17.
 */
package unnamed;

import androidx.lifecycle.SavedStateViewModelFactory;

import com.selrivio.inappmarket.ui.screen.pastleague.PastLeagueViewModel;
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupKt;
import com.selrivio.inappmarket.ui.screen.playerprofile.PlayerProfilePopupThemeKt;
import com.selrivio.sdk.client.OnlineGameGate;
import com.selrivio.sdk.client.signin.LegacyIdentityGate;
import com.selrivio.sdk.utils.OnlineInvitationSnack;
import com.selrivio.sdk.value.PlayerValue;
import com.selrivio.sdk.value.PlayerValueEngine;
import com.inmobi.media.Lb;
import com.inmobi.media.Mc;
import com.inmobi.media.Mh;
import com.inmobi.media.Oi;
import com.inmobi.media.P2;

public final class ServiceProvider implements Action {
    // Selects which value invoke() produces.
    public final int kind;

    public ServiceProvider(ProviderContext context) {
        kind = 17;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 28 each have a case; any other value, including negatives, returns
        // PlayerValueEngine's default time zone.
        switch (kind) {
            case 0:
                return new Span(0, 0);
            case 1:
                return new Extent(0, 0);
            case 2:
                return Lb.a();
            case 3:
                return LegacyIdentityGate.createCore();
            case 4:
                // Kinds 4 and 8 throw IllegalStateException because no value was provided for the
                // named composition local.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 5:
                return null;
            case 6:
                return null;
            case 7: {
                Palette palette = PaletteHolder.current;
                return StyleTokens.fallback;
            }
            case 8:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 9:
                return null;
            case 10:
                return Boolean.FALSE;
            case 11:
                return EmptyResult.INSTANCE;
            case 12:
                return Mc.d();
            case 13:
                return Mc.b();
            case 14:
                return Mh.a();
            case 15:
                return new SavedStateViewModelFactory();
            case 16: {
                // Registers NavViewModelWrapper with ExpressionFunction(8) as its initializer and
                // returns the built result.
                InitializerBuilder groupsBuilder = new InitializerBuilder(0);
                ExpressionFunction createViewModelFactoryInitializer = new ExpressionFunction(8);
                groupsBuilder.add(ClassRefs.of(NavViewModelWrapper.class), createViewModelFactoryInitializer);
                return groupsBuilder.build();
            }
            // With these constant inputs the name is not blank and the kind is OBJECT, not CLASS,
            // so a descriptor with no type parameters and empty annotations is returned; its
            // element count comes from builder.elementNames.
            case 17: {
                DescriptorKind descriptorKind = DescriptorKind.OBJECT;
                FieldInfo[] typeParameters = new FieldInfo[0];

                if (!StringUtils.isBlank("kotlin.Unit")) {
                    if (descriptorKind != DescriptorKind.CLASS) {
                        DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                        builder.annotations = Defaults2.EMPTY;
                        return new BuiltDescriptor("kotlin.Unit", descriptorKind, builder.elementNames.size(), ArrayUtils.asList(typeParameters), builder);
                    }
                    Logger3.failCheck("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                } else {
                    Logger3.failCheck("Blank serial names are prohibited");
                }
                return null;
            }
            case 18:
                return Oi.a();
            case 19:
                // The result of isOnlineGameSupported is returned as it is.
                return OnlineGameGate.isOnlineGameSupported();
            case 20:
                return OnlineInvitationSnack.getDefault();
            case 21:
                return new DefaultHolder();
            case 22:
                return P2.b();
            case 23:
                return PastLeagueViewModel.defaultMinDateCalendar();
            case 24: {
                TypeSet typeSet = TypeDefaults.current;
                return TextTokens.fallback;
            }
            case 25:
                return PlayerProfilePopupKt.emptyAction();
            case 26:
                return PlayerProfilePopupKt.noOpAction();
            case 27:
                return PlayerProfilePopupThemeKt.themeDefaults();
            case 28:
                return PlayerValue.defaultValue();
            default:
                return PlayerValueEngine.defaultTimeZone();
        }
    }

    public ServiceProvider(int kind) {
        this.kind = kind;
    }
}
