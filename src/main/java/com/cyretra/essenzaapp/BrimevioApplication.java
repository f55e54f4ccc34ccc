package com.cyretra.essenzaapp;

import android.app.Application;

import com.cyretra.essenzaapp.data.models.core.User;
import com.cyretra.essenzaapp.location.GeofenceManager;
import com.google.gson.reflect.TypeToken;

import java.util.HashSet;
import java.util.Set;

import app.data.ModuleRepository;
import app.data.PayloadRepository;
import app.push.PushTokenManager;
import app.util2.AssetFileUtility;
import app.util2.ContentAnalytics;
import app.util2.CrashReporter;
import app.util2.DebugLogger;
import app.util2.PreferenceStore;
import app.util2.ThemeColors;
import auth.login.OAuthHelper;

/**
 * The application: hands its context to the static helpers, starts the payload and copies the
 * bundled assets. It holds the current user and the ids of the modules the user has opened.
 */
public class BrimevioApplication extends Application {
    private static final String VIEWED_MODULE_IDS_KEY = "BrimevioApplication.viewedModuleIds";

    private User currentUser;
    private Set<Integer> viewedModuleIds;

    @Override
    public void onCreate() {
        super.onCreate();

        PreferenceStore.setContext(this);
        DebugLogger.setContext(this);
        CrashReporter.init(this);
        ContentAnalytics.getInstance().init(this);
        ThemeColors.setContext(this);
        ModuleRepository.setContext(this);
        AssetFileUtility.copyAssetsAsync(this);
        PayloadRepository.init(this);
        PayloadRepository.initialize();
        GeofenceManager.init(this);
        OAuthHelper.init(this);
        PushTokenManager.register(this);
    }

    /**
     * Never null: without an authenticated user this is a user with no roles.
     */
    public User getCurrentUser() {
        if (currentUser == null) {
            User user = User.getDefaultUser();
            user.ensureRoleListPopulated();
            return user;
        }
        return currentUser;
    }

    public boolean isUserAuthenticated() {
        return currentUser != null;
    }

    /**
     * Null clears the user; crash reports are told the new user.
     */
    public void setUserAuth(User user) {
        currentUser = user;
        CrashReporter.setCrashUser(user);
    }

    public Set<Integer> getViewedModuleIds() {
        if (viewedModuleIds == null) {
            viewedModuleIds = PreferenceStore.getObject(VIEWED_MODULE_IDS_KEY, new TypeToken<HashSet<Integer>>() {});
            if (viewedModuleIds == null) {
                viewedModuleIds = new HashSet<>();
            }
        }
        return viewedModuleIds;
    }

    public void addViewedModuleId(int moduleId) {
        if (getViewedModuleIds().add(moduleId)) {
            PreferenceStore.putObject(VIEWED_MODULE_IDS_KEY, viewedModuleIds);
        }
    }
}
