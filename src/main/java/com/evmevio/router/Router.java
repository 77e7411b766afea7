/*
 * Resolves URL strings to routes through an asset-loaded table keyed by first path segment, then
 * starts the matching activity or builds the matching fragment. init creates the shared instance
 * and reads the table once, so it must run before getInstance, resolve, build or navigate are
 * used. navigate runs the optional interceptor first, checks the table's required query parameters
 * against the URI and extras, copies the query into the Intent and reports through RouteCallback.
 * Failures open PageNotFoundActivity or show a toast.
 */
package com.evmevio.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dralefen.StringDecoder;
import com.evmevio.router.model.RouteBuilder;
import com.evmevio.router.model.RouteItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Router {

    /**
     * 全局的router实例
     */
    private static Router instance;
    /**
     * 路由注册表
     */
    private Map<String, List<RouteItem>> routeMap;
    /**
     * Application级别的Context
     */
    private Context appContext;

    private RouteInterceptor interceptor;

    public Router(Context context) {
        this.appContext = context.getApplicationContext();
        loadRouteMap();
    }

    /**
     * If the asset is missing or cannot be parsed, readAssetRouteMap returns null and resolve then
     * treats every lookup as a miss.
     */
    private void loadRouteMap() {
        routeMap = RouterUtils.readAssetRouteMap(appContext, StringDecoder.decode(""));
    }

    /**
     * Replaces any earlier instance; getInstance returns null until this has run.
     */
    public static void init(Context context) {
        instance = new Router(context);
    }


    public static Router getInstance() {
        return instance;
    }

    /**
     * Collects the query parameters of a route-table URL whose names begin with a decoded prefix,
     * keyed by the name without its first character; navigate treats these as required. Returns
     * null when the URL has no query.
     */
    private Map<String, String> extractPrefixedParams(Uri uri) {
        if(TextUtils.isEmpty(uri.getQuery())){
            return null;
        }
        Set<String> paramsNames = uri.getQueryParameterNames();
        Map<String, String> targetParamsNames = null;
        if (paramsNames != null && paramsNames.size() > 0) {
            targetParamsNames = new HashMap<>();
            for (String paramsName : paramsNames) {
                String paramsValue = uri.getQueryParameter(paramsName);
                if (paramsName.startsWith(StringDecoder.decode(""))) {
                    targetParamsNames.put(paramsName.substring(1), paramsValue);
                }
            }

        }
        return targetParamsNames;
    }

    public RouteBuilder resolve(String url) {
        // URLs with this decoded prefix bypass the table: the route carries the raw URI and no
        // item.
        if (url.startsWith(StringDecoder.decode(""))) {
            return new RouteBuilder(Uri.parse(url), null);
        }
        Uri uri = Uri.parse(url);
        List<String> paths = uri.getPathSegments();
        String group = uri.getHost(), path = paths != null && paths.size() > 0 ? paths.get(0) : null;
        // A URL without a host or without any path segment cannot be looked up, so it yields an
        // empty route.
        if (TextUtils.isEmpty(group) || TextUtils.isEmpty(path)) {
            return RouteBuilder.empty();
        }
        List<RouteItem> collection = null;
        if(routeMap != null){
            collection = routeMap.get(path);
        }
        if (null != collection && !collection.isEmpty()) {
            for (RouteItem item : collection) {
                Uri cmp = Uri.parse(item.url);
                String tHost = cmp.getHost();
                String tPath = cmp.getPath();
                if (group.equals(tHost) && uri.getPath().equals(tPath)) {
                    return new RouteBuilder(uri, item);
                }
            }
            return RouteBuilder.empty();
        } else {
            return RouteBuilder.empty();
        }
    }

    public RouteBuilder build(String url) {
        return resolve(url);
    }

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
     * added when the caller passed the application context.
     */
    private void openNotFound(Context context) {
        Intent intent = new Intent(appContext, com.evmevio.router.PageNotFoundActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void navigate(Context context, RouteBuilder route) {
        navigate(context, route, 0, null);
    }

    /**
     * The interceptor sees the route before any null check, so it may receive null. A negative
     * requestCode starts without a result; zero or more uses startActivityForResult, which the
     * two-argument overload does with 0. A null context falls back to the application context.
     */
    public void navigate(Context context, RouteBuilder route, int requestCode, RouteCallback callback) {
        if (interceptor != null && interceptor.intercept(route)) {
            return;
        }
        if (context == null) {
            context = appContext;
        }
        if (route == null || route.getUri() == null) {
            if (callback != null) {
                callback.onLost(route);
            }
            openNotFound(context);
            return;
        }

        String href = route.getUri().toString();

        // Hrefs with this decoded prefix are launched as a plain URI intent by
        // RouterUtils.startAction instead of by class name.
        if (href.startsWith(StringDecoder.decode(""))) {
            RouterUtils.startAction(context, href);
            if (callback != null) {
                callback.onArrival(route);
            }
            return;
        } else {
            Intent action;
            try {
                action = new Intent(context, Class.forName(route.getItem().className));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onLost(route);
                }
                openNotFound(context);
                return;
            }

            // -1 means the builder set no flags; then setFlags is skipped so the Intent keeps its
            // defaults, except that a non-Activity context still gets FLAG_ACTIVITY_NEW_TASK.
            int flags = route.getFlags();
            if (!(context instanceof Activity)) {
                if (flags != -1) {
                    flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
                } else {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                }
            }

            //如果使用 flags != Intent.No_Flags 时来设置时，之前Intent的值会被覆盖.
            if (flags != -1) {
                action.setFlags(flags);
            }

            // Extras go in before the query parameters, so a URI query value replaces an extra
            // with the same key.
            action.putExtras(route.getExtras());

            Map<String, String> queryParams = getQueryParams(route.getUri());
            Map<String, String> prefixedParamsMap = extractPrefixedParams(Uri.parse(route.getItem().url));
            //首先验证是否有路由表要求必填的参数。如果没有，则无法跳转
            if(prefixedParamsMap!=null&&prefixedParamsMap.size()>0){
                for (Map.Entry<String, String> entry : prefixedParamsMap.entrySet()) {
                    // A required key is satisfied by a non-empty value either in the URI query or
                    // as a String extra; if both are empty the launch stops after a toast and
                    // onLost, without opening the not-found page.
                    if((queryParams==null||TextUtils.isEmpty(queryParams.get(entry.getKey())))&&TextUtils.isEmpty(route.getExtras().getString(entry.getKey()))){
                        // 应当提示用户，因为参数缺失，所以无法跳转
                        RouterUtils.showToast(context, context.getString(R.string.router_lack_params));
                        if (callback != null) {
                            callback.onLost(route);
                        }
                        return;
                    }
                }
            }


            //最终的参数取决于uri中的参数
            if (queryParams != null && queryParams.size() > 0) {
                for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                    action.putExtra(entry.getKey(), entry.getValue());
                }
            }


            if (context instanceof Activity) {
                if (requestCode >= 0) {
                    ((Activity) context).startActivityForResult(action, requestCode);
                } else {
                    ((Activity) context).startActivity(action);
                }

                // The transition is overridden only when both animation resources are positive.
                if (route.getEnterAnim() > 0 && route.getExitAnim() > 0) {
                    ((Activity) context).overridePendingTransition(route.getEnterAnim(), route.getExitAnim());
                }
            } else {
                context.startActivity(action);
            }

            if (callback != null) {
                callback.onArrival(route);
            }
        }

    }

    /**
     * Never returns null: interception or a missing URI return a bare Fragment, and a failed
     * reflective instantiation or cast falls back to a plain Fragment that still receives the
     * route's extras as arguments.
     */
    public Fragment getFragment(RouteBuilder route) {
        if (interceptor != null && interceptor.intercept(route)) {
            return new Fragment();
        }
        if (route == null || route.getUri() == null) {
            return new Fragment();
        }

        Fragment fragment;
        try {
            fragment = (Fragment) Class.forName(route.getItem().className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new Fragment();
        }

        fragment.setArguments(route.getExtras());

        return fragment;
    }

    /**
     * Copies every query parameter; for a repeated name getQueryParameter keeps only the first
     * value. Returns null when the URI has no query.
     */
    private Map<String, String> getQueryParams(Uri uri) {
        if(TextUtils.isEmpty(uri.getQuery())){
            return null;
        }
        Set<String> paramsNames = uri.getQueryParameterNames();
        Map<String, String> targetParamsNames = null;
        if (paramsNames != null && paramsNames.size() > 0) {
            targetParamsNames = new HashMap<>();
            for (String paramsName : paramsNames) {
                targetParamsNames.put(paramsName, uri.getQueryParameter(paramsName));
            }
        }
        return targetParamsNames;
    }


}
