/*
 * Binds each input-event-model interface to its implementation for Guice, which calls configure()
 * once when an injector is built from this module. Two providers supply the preferences object and
 * the Fluency service proxy instead of concrete classes. TransactionalInputConnectionProxy has
 * three separate keys: a plain binding, a binding qualified by AndroidInputConnection, and a set
 * of extra proxies, so the same type can be injected in three roles without clashing. Changing a
 * target here changes what every injected field of that type receives.
 */
package com.cynelor.keyboard.inputeventmodel;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.cynelor.keyboard.inputeventmodel.handlers.InputEventHandler;
import com.cynelor.keyboard.inputeventmodel.handlers.CandidateInputEventHandler;
import com.cynelor.keyboard.inputeventmodel.handlers.DeleteInputEventHandler;
import com.cynelor.keyboard.inputeventmodel.handlers.InputEventHandlerImpl;
import com.cynelor.keyboard.inputeventmodel.handlers.InputEventHandlerInternal;
import com.cynelor.keyboard.inputeventmodel.handlers.InputEventHandlerInternalImpl;
import com.cynelor.keyboard.inputeventmodel.handlers.KeyInputEventHandler;
import com.cynelor.keyboard.inputeventmodel.handlers.KeyboardStateHandler;
import com.cynelor.keyboard.inputeventmodel.handlers.TextInputEventHandler;
import com.cynelor.keyboard.inputeventmodel.keytranslation.KeyTranslationLayer;
import com.cynelor.keyboard.inputeventmodel.keytranslation.KeyTranslationLayerImpl;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManager;
import com.cynelor.keyboard.inputeventmodel.touchhistory.TouchHistoryManagerImpl;
import com.cynelor.preferences.SwiftKeyPreferences;
import com.zenrilia.KeyPressModel;
import com.zenrilia.service.FluencyServiceProxyI;

/**
 * Guice module for binding the input event model.
 */
public final class InputEventModelModule extends AbstractModule {

    @Override
    protected void configure() {
        bind(InputEventModel.class).to(InputEventModelImpl.class);
        bind(InputEventHandler.class).to(InputEventHandlerImpl.class);
        bind(InputEventFactory.class).to(InputEventFactoryImpl.class);
        bind(KeyboardState.class).to(KeyboardStateImpl.class);
        bind(TextUtils.class).to(TextUtilsImpl.class);
        bind(SwiftKeyPreferences.class).toProvider(SwiftKeyPreferencesProvider.class);
        bind(ListenerManager.class).to(ListenerManagerImpl.class);
        bind(DefaultPredictionProvider.class).to(DefaultPredictionProviderImpl.class);
        bind(InputMethodServiceProvider.class).to(InputMethodServiceProviderImpl.class);
        // InputConnectionDelegateImpl serves both as the plain proxy and as the transactional
        // proxy; whether both get one shared instance depends on how that class is scoped.
        bind(InputConnectionProxy.class).to(InputConnectionDelegateImpl.class);
        bind(TransactionalInputConnectionProxy.class).to(InputConnectionDelegateImpl.class);
        // The qualified binding is a separate key, so code asking for the
        // AndroidInputConnection-annotated proxy gets the wrapper rather than the delegate bound
        // on the line above.
        bind(TransactionalInputConnectionProxy.class).annotatedWith(AndroidInputConnection.class)
                .to(AndroidInputConnectionWrapper.class);

        // Contributes to an injectable Set of transactional proxies, a key apart from the single
        // binding; other modules may add more members to the same set.
        Multibinder<TransactionalInputConnectionProxy> multibinder = Multibinder
                .newSetBinder(binder(), TransactionalInputConnectionProxy.class);
        multibinder.addBinding().to(TouchHistoryManagerImpl.class);
        multibinder.addBinding().to(StatsLoggerImpl.class);

        bind(KeyPressModel.class).to(KeyPressModelImpl.class);
        bind(FluencyServiceProxyI.class).toProvider(FluencyServiceProxyProvider.class);
        bind(FluencyUpdater.class).to(FluencyUpdaterImpl.class);
        // TouchHistoryManagerImpl is reachable both through this interface and as a member of the
        // proxy set above.
        bind(TouchHistoryManager.class).to(TouchHistoryManagerImpl.class);
        bind(KeyTranslationLayer.class).to(KeyTranslationLayerImpl.class);

        // The internal handlers that InputEventHandlerImpl and InputEventHandlerInternalImpl
        // inject by name.
        bindHandler("root", InputEventHandlerInternalImpl.class);
        bindHandler("sample", TouchHistoryManagerImpl.class);
        bindHandler("cursor", TouchHistoryManagerImpl.class);
        bindHandler("state", KeyboardStateHandler.class);
        bindHandler("shift", KeyboardStateHandler.class);
        bindHandler("key", KeyInputEventHandler.class);
        bindHandler("prediction", CandidateInputEventHandler.class);
        bindHandler("autocommit", CandidateInputEventHandler.class);
        bindHandler("delete", DeleteInputEventHandler.class);
        bindHandler("voice", TextInputEventHandler.class);
        bindHandler("text", TextInputEventHandler.class);
        bindHandler("completion", TextInputEventHandler.class);
    }

    private void bindHandler(String name, Class<? extends InputEventHandlerInternal> handler) {
        bind(InputEventHandlerInternal.class).annotatedWith(Names.named(name)).to(handler);
    }

}
