package com.zoho.yali.config;

/**
 * Stand-in for the framework: the config of one UI control in a view. The search module only
 * hands it on.
 */
public class UicontrolConfig {
}
