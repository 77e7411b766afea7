/*
 * Carries a route's uri and table entry, plus a Bundle of extras, an intent flag value and
 * enter/exit animation ids that are read back through getters. Every setter returns this so calls
 * chain. All the put, with, withParam, withExtra and similar names end in the five typed putExtra
 * methods. Each going method ends in Router.navigate(context, this), or Router.getFragment(this)
 * for a fragment route, and there the collected values are read.
 */
package com.evmevio.router.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evmevio.router.Router;

import java.io.Serializable;

/**
 * A resolved route: where it goes, with the extras, flags and animations the caller adds; navigate() opens it.
 */
public class RouteBuilder {
    private final Uri uri;
    private final RouteItem item;
    /**
     * Created once per builder; getExtras hands out this same Bundle, so writes to it become part
     * of the route.
     */
    private final Bundle extras = new Bundle();
    /**
     * -1 marks "no flags set", so that the first addFlags replaces it instead of OR-ing into a
     * value that already has every bit set.
     */
    private int flags = -1;
    /**
     * 0 until something sets it, as is exitAnim.
     */
    private int enterAnim;
    private int exitAnim;

    public RouteBuilder(Uri uri, RouteItem item) {
        this.uri = uri;
        this.item = item;
    }

    /** A route that leads nowhere: navigating it opens the page-not-found screen. */
    public static RouteBuilder empty() {
        // Both uri and item are null.
        return new RouteBuilder(null, null);
    }

    public Uri getUri() {
        return uri;
    }

    public RouteItem getItem() {
        return item;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getFlags() {
        return flags;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    // ---- extras ----

    public RouteBuilder putExtra(String key, int value) {
        // The Bundle keeps one value per key, so a later put on the same key replaces the earlier
        // one, whatever its type.
        extras.putInt(key, value);
        return this;
    }

    public RouteBuilder putExtra(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public RouteBuilder putExtra(String key, boolean value) {
        extras.putBoolean(key, value);
        return this;
    }

    public RouteBuilder putExtra(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public RouteBuilder putExtra(String key, Serializable value) {
        // A String argument binds to the String overload, not to this one, even though String is
        // Serializable.
        extras.putSerializable(key, value);
        return this;
    }

    public RouteBuilder withInt(String key, int value) {
        return putExtra(key, value);
    }

    public RouteBuilder withInt(String key, String value) {
        // Despite its name, this overload stores a String, not an int.
        return putExtra(key, value);
    }

    public RouteBuilder withString(String key, String value) {
        return putExtra(key, value);
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        return putExtra(key, value);
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        return putExtra(key, value);
    }

    public RouteBuilder withList(String key, Serializable value) {
        // The value is stored as a Serializable, so the list class passed in must implement it.
        return putExtra(key, value);
    }

    public RouteBuilder with(String key, int value) {
        return putExtra(key, value);
    }

    public RouteBuilder with(String key, String value) {
        return putExtra(key, value);
    }

    public RouteBuilder withParam(String key, int value) {
        return putExtra(key, value);
    }

    public RouteBuilder withParam(String key, String value) {
        return putExtra(key, value);
    }

    public RouteBuilder withExtra(String key, int value) {
        return putExtra(key, value);
    }

    public RouteBuilder withExtra(String key, boolean value) {
        return putExtra(key, value);
    }

    public RouteBuilder withExtra(String key, Serializable value) {
        return putExtra(key, value);
    }

    public RouteBuilder put(String key, int value) {
        return putExtra(key, value);
    }

    public RouteBuilder put(String key, String value) {
        return putExtra(key, value);
    }

    public RouteBuilder put(String key, Serializable value) {
        return putExtra(key, value);
    }

    public RouteBuilder putInt(String key, int value) {
        return putExtra(key, value);
    }

    public RouteBuilder putString(String key, String value) {
        return putExtra(key, value);
    }

    public RouteBuilder putObject(String key, Serializable value) {
        return putExtra(key, value);
    }

    // ---- flags and animations ----

    public RouteBuilder addFlags(int flag) {
        // The first call stores the flag as it is; later calls OR it in. For example, 0x10 then
        // 0x8000 gives 0x8010.
        flags = flags == -1 ? flag : flags | flag;
        return this;
    }

    public RouteBuilder setFlags(int flag) {
        // Replaces everything added so far, including going back to -1.
        flags = flag;
        return this;
    }

    public RouteBuilder withFlags(int flag) {
        return setFlags(flag);
    }

    public RouteBuilder build() {
        // Returns the same instance and checks nothing.
        return this;
    }

    // ---- going ----

    public void navigate(Context context) {
        Router.getInstance().navigate(context, this);
    }

    public void start(Context context) {
        navigate(context);
    }

    /** Opens the route from the application context. */
    public void go() {
        // Passes a null context on to Router.
        navigate(null);
    }

    /** A page route is opened from the application context; a fragment route gives its fragment. */
    public Object navigation() {
        // With no item, or when the class named in item cannot be loaded (the stack trace is
        // printed), it falls through to navigating with a null context and returns null.
        if (item != null) {
            try {
                // Only a Fragment subclass returns the fragment; any other class is navigated and
                // yields null.
                if (Fragment.class.isAssignableFrom(Class.forName(item.className))) {
                    return getFragment();
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        navigate(null);
        return null;
    }

    public void navigation(Context context) {
        navigate(context);
    }

    public void go(Context context) {
        navigate(context);
    }

    public Fragment getFragment() {
        return Router.getInstance().getFragment(this);
    }
}
