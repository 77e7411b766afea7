/*
 * Reads a JSON configuration shipped in the app's assets into an AppConfig of services and a list
 * of country groups, both held in inherited fields. The constructor asks initFromAssets to load a
 * named asset and marks the store available when it reports 0. parseConfig rebuilds the AppConfig
 * from the first package entry, parseServiceInfo adds services from a top-level array, and
 * parseCountryGroups rebuilds the country-group list. All three return 0 on success and -1 on
 * failure. loadServices is shared by the first two and records each service name in
 * loadedServices, so a name is added once.
 */
package com.huawei.hms.framework.network.grs.local;

import android.content.Context;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.local.model.AppConfig;
import com.huawei.hms.framework.network.grs.local.model.CountryGroup;
import com.huawei.hms.framework.network.grs.local.model.ServiceInfo;
import com.huawei.hms.framework.network.grs.local.model.ServingUrls;
import com.dralefen.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GrsLocalParser
 *
 */
public class GrsLocalParser extends LocalConfigStore {
    public GrsLocalParser(Context context) {
        // available keeps its inherited value unless initFromAssets returns 0.
        int errorCode = initFromAssets(StringDecoder.decode(""), context);
        if (errorCode == 0) {
            available = true;
        }
    }

    // Load services information
    private void loadServices(final JSONArray jsArrServices) throws JSONException {
        if (jsArrServices == null || jsArrServices.length() == 0) {
            return;
        }

        for (int i = 0; i < jsArrServices.length(); i++) {
            JSONObject jsObjSer = jsArrServices.getJSONObject(i);

            ServiceInfo serviceInfo = new ServiceInfo();
            String serName = jsObjSer.getString(StringDecoder.decode(""));

            serviceInfo.setName(serName);
            if (loadedServices.contains(serName)) {
                continue;
            }
            loadedServices.add(serName);
            serviceInfo.setRouting(jsObjSer.getString(StringDecoder.decode("")));

            JSONArray jsArrSerURLs = jsObjSer.getJSONArray(StringDecoder.decode(""));
            for (int j = 0; j < jsArrSerURLs.length(); j++) {
                JSONObject jo = (JSONObject) jsArrSerURLs.get(j);
                ServingUrls serviceURLs = new ServingUrls();
                // This decoded default is the key when an entry has neither of the two alternative
                // name fields.
                String key = StringDecoder.decode("");
                if (jo.has(StringDecoder.decode(""))) {
                    key = jo.getString(StringDecoder.decode(""));
                } else if (jo.has(StringDecoder.decode(""))) {
                    key = jo.getString(StringDecoder.decode(""));
                } else {
                    Logger.v(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                }
                serviceURLs.setName(key);

                // Every key/value pair of the nested URL object is copied into a fresh map of
                // strings.
                JSONObject jsObjUrl = jo.getJSONObject(StringDecoder.decode(""));
                HashMap<String, String> urls = new HashMap<String, String>(16);
                Iterator<String> iterator = jsObjUrl.keys();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    urls.put(str, jsObjUrl.getString(str));
                }
                serviceURLs.setUrls(urls);
                serviceInfo.addServing(serviceURLs.getName(), serviceURLs);
            }

            List<CountryGroup> countryGroups;
            // Country groups may come from either of two field names, the first present being
            // used; with neither, the service gets null rather than an empty list.
            if (jsObjSer.has(StringDecoder.decode(""))) {
                countryGroups = parseItemArray(jsObjSer.getJSONArray(StringDecoder.decode("")), null);
            } else if (jsObjSer.has(StringDecoder.decode(""))) {
                countryGroups = parseItemArray(jsObjSer.getJSONArray(StringDecoder.decode("")), null);
            } else {
                countryGroups = null;
                Logger.i(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            }

            serviceInfo.setCountryGroups(countryGroups);

            // Created on demand because parseServiceInfo can reach this point without parseConfig
            // having set config.
            if (config == null) {
                config = new AppConfig();
            }
            config.addService(serName, serviceInfo);
        }
    }

    @Override
    public int parseConfig(final String config) {
        // Replaces any earlier AppConfig before parsing, so services from a previous parse are
        // dropped even when this parse fails.
        this.config = new AppConfig();

        try {
            JSONObject jsonConfig = new JSONObject(config);
            JSONArray packages = jsonConfig.getJSONArray(StringDecoder.decode(""));
            // Only the first element of the package array is read; any further packages are
            // ignored.
            JSONObject configObj = packages.getJSONObject(0);
            this.config.setName(configObj.getString(StringDecoder.decode("")));

            JSONArray servicesInfo = configObj.getJSONArray(StringDecoder.decode(""));
            List<String> services = new ArrayList<String>(16);
            // A missing array throws and ends in the catch; a present but empty one returns -1
            // here.
            if (servicesInfo != null && servicesInfo.length() != 0) {
                for (int i = 0; i < servicesInfo.length(); i++) {
                    services.add((String) servicesInfo.get(i));
                }
            } else {
                return -1;
            }

            // The services section is optional; without it the config holds only its name and 0 is
            // still returned.
            if (configObj.has(StringDecoder.decode(""))) {
                loadServices(configObj.getJSONArray(StringDecoder.decode("")));
            }
            return 0;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
        }
        return -1;
    }

    /**
     * parseItemArray
     *
     * @param countryGroupArray countryGroupArray
     * @param serviceInfo serviceInfo
     * @return List<CountryGroup>
     */
    public List<CountryGroup> parseItemArray(JSONArray countryGroupArray, JSONObject serviceInfo) {
        // Null or empty input yields an empty list.
        if (countryGroupArray == null || countryGroupArray.length() == 0) {
            return new ArrayList<CountryGroup>();
        }
        try {
            JSONObject countryGroup;
            List<CountryGroup> countryList = new ArrayList<CountryGroup>(16);
            for (int i = 0; i < countryGroupArray.length(); i++) {
                countryGroup = countryGroupArray.getJSONObject(i);

                CountryGroup country = new CountryGroup();
                // id, name and description are required; a missing one throws JSONException,
                // caught below, so the whole call returns an empty list.
                country.setId(countryGroup.getString(StringDecoder.decode("")));
                country.setName(countryGroup.getString(StringDecoder.decode("")));
                country.setDescription(countryGroup.getString(StringDecoder.decode("")));

                JSONArray countryArray = null;
                if (countryGroup.has(StringDecoder.decode(""))) {
                    countryArray = countryGroup.getJSONArray(StringDecoder.decode(""));
                } else if (countryGroup.has(StringDecoder.decode(""))) {
                    countryArray = countryGroup.getJSONArray(StringDecoder.decode(""));
                } else {
                    Logger.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                }

                // A set, so repeated country codes within one group collapse to one entry.
                Set<String> countrySet = new HashSet<String>(16);

                // One group without countries discards the whole result, including groups already
                // built; e.g. a valid first group followed by an empty second yields an empty
                // list.
                if (countryArray == null || countryArray.length() == 0) {
                    return new ArrayList<CountryGroup>();
                }

                for (int j = 0; j < countryArray.length(); j++) {
                    countrySet.add((String) countryArray.get(j));
                }
                country.setCountries(countrySet);
                countryList.add(country);
            }
            return countryList;
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
        }
        return new ArrayList<CountryGroup>();
    }

    @Override
    public int parseServiceInfo(final String config) {
        try {
            JSONObject jsonConfig = new JSONObject(config);
            JSONArray servicesJsonArray = jsonConfig.getJSONArray(StringDecoder.decode(""));

            // Services added by loadServices before a JSONException stay in config even though -1
            // is returned.
            loadServices(servicesJsonArray);
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
            return -1;
        }

        return 0;
    }

    @Override
    public int parseCountryGroups(String config) {
        // The inherited list is replaced first, so earlier groups are lost whatever the outcome.
        countryGroups = new ArrayList<CountryGroup>(16);
        JSONArray countryGroupArray = null;
        JSONObject countryGroup;

        try {
            JSONObject jsonConfig = new JSONObject(config);
            if (jsonConfig.has(StringDecoder.decode(""))) {
                countryGroupArray = jsonConfig.getJSONArray(StringDecoder.decode(""));
            } else if (jsonConfig.has(StringDecoder.decode(""))) {
                countryGroupArray = jsonConfig.getJSONArray(StringDecoder.decode(""));
            } else {
                Logger.e(StringDecoder.decode(""),
                    StringDecoder.decode(""));
            }

            // Neither field present gives -1, while an empty array counts as success with no
            // groups.
            if (countryGroupArray == null) {
                return -1;
            }

            if (countryGroupArray.length() == 0) {
                return 0;
            }

            for (int i = 0; i < countryGroupArray.length(); i++) {
                countryGroup = countryGroupArray.getJSONObject(i);

                CountryGroup country = new CountryGroup();
                country.setId(countryGroup.getString(StringDecoder.decode("")));
                country.setName(countryGroup.getString(StringDecoder.decode("")));
                country.setDescription(countryGroup.getString(StringDecoder.decode("")));

                JSONArray countryArray = null;
                if (countryGroup.has(StringDecoder.decode(""))) {
                    countryArray = countryGroup.getJSONArray(StringDecoder.decode(""));
                } else if (countryGroup.has(StringDecoder.decode(""))) {
                    countryArray = countryGroup.getJSONArray(StringDecoder.decode(""));
                } else {
                    Logger.w(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                }

                Set<String> countrySet = new HashSet<String>(16);

                // Groups added before this one stay in countryGroups while -1 is returned; e.g. a
                // valid first group and an empty second leave one group stored.
                if (countryArray == null || countryArray.length() == 0) {
                    return -1;
                }

                for (int j = 0; j < countryArray.length(); j++) {
                    countrySet.add((String) countryArray.get(j));
                }
                country.setCountries(countrySet);
                countryGroups.add(country);
            }
        } catch (JSONException e) {
            Logger.w(StringDecoder.decode(""),
                StringDecoder.decode(""), e);
            return -1;
        }

        return 0;
    }

}
