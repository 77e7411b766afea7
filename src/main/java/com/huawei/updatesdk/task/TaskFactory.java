/*
 * Maps task names to result classes so ApiTask can build a fresh TaskResult for each attempt by
 * name. register must run before create for that name, and registering a name again replaces its
 * class.
 */
package com.huawei.updatesdk.task;

import com.dralefen.StringDecoder;
import com.huawei.updatesdk.base.app.task.bean.TaskResult;

import java.util.HashMap;
import java.util.Map;

public class TaskFactory {
    private static final Map<String, Class> taskClasses = new HashMap<String, Class>();

    public static TaskResult create(String name) throws InstantiationException, IllegalAccessException {
        Class pluginClass = taskClasses.get(name);
        if (pluginClass == null) {
            throw new InstantiationException(StringDecoder.decode("") + name);
        }
        // newInstance needs an accessible no-argument constructor, and a class that is not a
        // TaskResult fails at this cast.
        return (TaskResult) pluginClass.newInstance();
    }

    public static void register(String name, Class presentation) {
        taskClasses.put(name, presentation);
    }
}
