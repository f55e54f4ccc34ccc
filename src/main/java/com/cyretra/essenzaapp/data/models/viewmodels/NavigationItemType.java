package com.cyretra.essenzaapp.data.models.viewmodels;

/**
 * What a drawer or home-grid entry stands for: a partner client module (NORMAL), one of the fixed
 * screens or actions, or a divider or padding row.
 */
public enum NavigationItemType {
    NORMAL,
    HOME,
    REFRESH,
    SETTINGS,
    HELP,
    ABOUT,
    DEBUG,
    LOGOUT,
    SANDBOX_LOGOUT,
    DIVIDER,
    PADDING
}
