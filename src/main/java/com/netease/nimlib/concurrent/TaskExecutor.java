/*
 * Runs Runnables on a thread pool whose queue orders work by priority, highest first, and by
 * creation order within equal priority. Each task is wrapped in a PrioritizedTask and passes
 * through enqueue, which hands it on only while a live pool exists; the pool's
 * PriorityBlockingQueue sorts it with taskComparator. start and stop create and drop the pool
 * under the instance lock, so the executor can be restarted after stop, and tasks submitted while
 * stopped are dropped without error. Worker threads come from NamedThreadFactory, which names them
 * after the pool with a running counter.
 */
package com.netease.nimlib.concurrent;

import android.annotation.TargetApi;
import android.os.Build;

import com.dralefen.StringDecoder;
import com.netease.nimlib.util.log.NimLog;

import java.util.Comparator;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 任务执行器
 */
public class TaskExecutor implements Executor
{

    /**
     * Runs each command synchronously on the calling thread, with no pool or queue.
     */
    public static final Executor DIRECT_EXECUTOR = new Executor()
    {
        @Override
        public void execute(Runnable command)
        {
            command.run();
        }
    };

    private final PoolConfig config;

    private final String poolName;

    private ExecutorService executorService;


    /**
     * Three core and five maximum threads; idle threads, core ones included, end after 30000 ms
     * (30 s).
     */
    public static PoolConfig multiThreadConfig = new PoolConfig(3, 5, 30000, true);
    /**
     * One thread whose core thread never times out, so queued tasks run one after another in
     * priority order.
     */
    public static PoolConfig singleThreadConfig = new PoolConfig(1, 1, 30000, false);

    /**
     * 默认直接启动服务
     */
    public TaskExecutor(String poolName, PoolConfig config)
    {
        this(poolName, config, true);
    }


    public TaskExecutor(String poolName, PoolConfig config, boolean autoStartService)
    {
        this.poolName = poolName;
        this.config = config;
        if (autoStartService)
        {
            start();
        }
    }

    public void start()
    {
        synchronized (this)
        {
            // A shut-down pool cannot accept tasks again, so it is replaced; a running pool is
            // kept as is.
            if (executorService == null || executorService.isShutdown())
            {
                executorService = createExecutor(config);
            }
        }
    }

    public void stop()
    {
        ExecutorService service = null;
        // The pool is detached under the lock but shut down outside it; shutdown still runs tasks
        // already queued and refuses new ones.
        synchronized (this)
        {
            if (this.executorService != null)
            {
                service = this.executorService;
                this.executorService = null;
            }
        }
        if (service != null && !service.isShutdown())
        {
            service.shutdown();
        }
    }

    /**
     * 获取线程池队列中等待执行的任务数目
     */
    public int getQueueSize()
    {
        int taskNum = 0;
        // The field is read once into a local, so a concurrent stop setting it to null cannot
        // affect the check and use below.
        ExecutorService service = executorService;
        if (service != null && (service instanceof ThreadPoolExecutor))
        {
            Queue queue = ((ThreadPoolExecutor) service).getQueue();
            if (queue != null)
            {
                taskNum = queue.size();
            }
            NimLog.logInfo(StringDecoder.decode("") + taskNum);
        }
        return taskNum;
    }

    public void execute(Runnable task)
    {
        // Priority 0 is the default; higher values run earlier, negative values later.
        enqueue(new PrioritizedTask(task, 0));
    }

    public void executeWithPriority(Runnable task, int priority)
    {
        enqueue(new PrioritizedTask(task, priority));
    }

    @SuppressWarnings("unchecked")
    private void enqueue(Runnable task)
    {
        synchronized (this)
        {
            // With no live pool the task is discarded silently rather than raising an error.
            if (executorService != null && !executorService.isShutdown())
            {
                executorService.execute(task);
            }
        }
    }

    @TargetApi(9)
    private static final void setAllowCoreThreadTimeOut(ThreadPoolExecutor exec, boolean allowTimeout)
    {
        exec.allowCoreThreadTimeOut(allowTimeout);
    }

    /**
     * Casts every queued element to PrioritizedTask, so only wrapped tasks may enter the queue;
     * execute and executeWithPriority are the only paths shown that submit them.
     */
    @SuppressWarnings("rawtypes")
    Comparator<Runnable> taskComparator = new Comparator()
    {
        public int compare(Object o1, Object o2)
        {
            return compareRunnables((Runnable) o1, (Runnable) o2);
        }

        public int compareRunnables(Runnable r1, Runnable r2)
        {
            return PrioritizedTask.compareTasks(
                    (PrioritizedTask) r1,
                    (PrioritizedTask) r2);
        }
    };

    private ExecutorService createExecutor(PoolConfig config)
    {
        // The queue starts at capacity 11 and grows as needed; DiscardPolicy drops any task the
        // pool rejects without throwing.
        ThreadPoolExecutor ret = new ThreadPoolExecutor(
                config.corePoolSize, config.maxPoolSize, config.keepAliveMillis, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(11, taskComparator),
                new NamedThreadFactory(poolName), new ThreadPoolExecutor.DiscardPolicy());

        applyCoreTimeout(ret, config.allowCoreTimeout);
        return ret;
    }

    private static final void applyCoreTimeout(ThreadPoolExecutor pool, boolean allowTimeout)
    {
        // allowCoreThreadTimeOut exists only from API level 9; on older releases core threads stay
        // alive.
        if (Build.VERSION.SDK_INT >= 9)
        {
            setAllowCoreThreadTimeOut(pool, allowTimeout);
        }

    }

    /**
     * 线程池配置
     */
    public static class PoolConfig
    {
        public int corePoolSize;
        public int maxPoolSize;
        public int keepAliveMillis;
        public boolean allowCoreTimeout;

        public PoolConfig(int corePoolSize, int maxPoolSize, int keepAliveMillis, boolean allowCoreTimeout)
        {
            super();
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
            this.allowCoreTimeout = allowCoreTimeout;
        }

    }

    /**
     * Wraps a task with its priority and a sequence number taken from a static counter at
     * construction, which breaks ties in FIFO order.
     */
    private static class PrioritizedTask implements Runnable
    {
        private Runnable task;
        private int priority;
        private static int sequenceCounter = 0;
        private int sequence = sequenceCounter++;

        public PrioritizedTask(Runnable task, int priority)
        {
            this.task = task;
            this.priority = priority;
        }

        public static final int compareTasks(PrioritizedTask t1, PrioritizedTask t2)
        {
            int p1 = t1.priority;
            int p2 = t2.priority;
            if (p1 != p2)
            {
                // Higher priority sorts first: for p1 = 5 and p2 = 1 the result is -4, so t1 runs
                // before t2.
                return p2 - p1;
            }
            else
            {
                // For equal priority the earlier-created task wins: sequences 7 and 9 give -2, so
                // the task numbered 7 goes first.
                return t1.sequence - t2.sequence;
            }
        }

        @Override
        public void run()
        {
            // A null task is tolerated and does nothing when run.
            if (task != null)
            {
                task.run();
            }
        }

    }

    static class NamedThreadFactory implements ThreadFactory
    {

        private final String namePrefix;
        private final AtomicInteger threadCounter = new AtomicInteger(1);
        private final ThreadGroup group;

        NamedThreadFactory(String poolName)
        {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread creating the pool.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()
                    .getThreadGroup();
            namePrefix = poolName + StringDecoder.decode("");
        }

        public Thread newThread(Runnable r)
        {
            // Names are the prefix plus 1, 2, 3 and so on per factory; a stack size of 0 makes no
            // stack size request.
            Thread t = new Thread(group, r, namePrefix
                    + threadCounter.getAndIncrement(), 0);

            // New threads inherit daemon status and priority from their creator, so both are reset
            // to non-daemon and normal priority.
            if (t.isDaemon())
            {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY)
            {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }

}
