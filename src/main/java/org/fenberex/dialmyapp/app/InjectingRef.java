package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.phone.PhoneNumberDetectionManager;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.Injectable;
import org.fenberex.dialmyapp.webview.BuildConfig;

public abstract class InjectingRef<T extends Injectable> {
    static public void defineApplication(final Context context, Class<? extends BaseApplication> applicationClass) {
        getManager(context).applicationClass = applicationClass;
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override public void run () {
                if(DMAController.getStoppedState(context))
                    return;

                PhoneNumberDetectionManager mng = new PhoneNumberDetectionManager(context);
                mng.getOwnNumber();

                BaseApplication app = getApplicationInstance(context);
                if(app != null) {

                    if(app.getConfiguration().shouldFilterUserPhoneNumber()) {
                       Set<String> filters = app.getPreferences().getStringSet("OWNER_WILDCARD_FROM_SERVER");
                       if(filters.isEmpty()) {
                           Set<String> ownerWildcards = new HashSet<String>();
                           String filterPhone = "\\+52122[2,3,4,5,6,7,8,9](.*)|\\+52123[1,2,3,5,6,7,8](.*)|\\+52124[1,3,4,5,6,7,8,9](.*)|" +
                                   "\\+52127[1,2,3,4,5,6,8,9](.*)|\\+52128[1,2,3,4,5,7,8](.*)|\\+52129[4,6,7](.*)|\\+521727(.*)|\\+52173[2,3,6](.*)|" +
                                   "\\+52174[1,2,4,5,6,7,8,9](.*)|\\+52175[4,5,6,7,8](.*)|\\+52176[2,4,5,6,7,8](.*)|\\+521776(.*)|" +
                                   "\\+52178[1,2,3,4,5,9](.*)|\\+521797(.*)|\\+52192[1,2,3,4](.*)|\\+52195[1,3,4,8](.*)|" +
                                   "\\+52197[1,2](.*)|\\+52199[4,5](.*)|\\+52172[1,2,6](.*)";
                           ownerWildcards.add(filterPhone);
                           app.getPreferences().putStringSet("OWNER_WILDCARD_FROM_SERVER", ownerWildcards);
                           UserDataManager userDataMng = getManager(context).get(UserDataManager.class);
                           userDataMng.scheduleNextUpdate();
                       }
                    }
                }
            }
        }, INITIALIZE_PHONE_DELAYED);
    }

    static public void destroyAll(final Context context) {
        getManager(context).destroyAll();
    }

    static public BaseApplication getApplicationInstance(final Context context) {
        try {
            if(DMAController.getStoppedState(context)) {
                return null;
            }

            return getManager(context).getApplicationInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    public final T get(final Context context) {
        T ret = instance;
        if (ret == null) {
            synchronized (this) {
                ret = instance;
                if (ret == null)
                    ret = init(context);
            }
        }
        return ret;
    }

    protected InjectingRef(final Manager manager) {
        this.manager = manager;
        assert !manager.whileDestroy;
        manager.registered.add(this);
    }

    protected void destroy(final T instance) {
        this.instance = null;
    }

    protected abstract T create(final Context context);

    protected T init(final Context context) {
        assert !manager.whileDestroy;

        final T result = create(context.getApplicationContext());
        instance = result;

        BaseApplication.i("@Injector " + result.getName() + " created");

        if(BaseApplication.IS_TEST) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BaseApplication.LUCY_ME_DEBUG).putExtra("event", REF_CREATED).putExtra("name", result.getName()));
        }
        return result;
    }

    public static Manager getManager(final Context context) {
        synchronized (map) {
            final Context applicationContext = context.getApplicationContext();
            Manager manager = map.get(applicationContext);
            if (manager == null) {
                manager = new Manager(applicationContext);
                map.put(applicationContext, manager);
            }

            return manager;
        }
    }

    private final Manager manager;
    protected volatile T instance;
    private final static IdentityHashMap<Context, Manager> map = new IdentityHashMap<Context, Manager>();

    private static class Default<T extends Injectable> extends InjectingRef<T> {
        public Default(Manager manager, final Class<T> cls) {
            super(manager);
            this.cls = cls;
        }

        @Override
        protected T create(final Context context) {
            try {
                final Constructor<T> constructor = cls.getDeclaredConstructor(Context.class);
                if (!Modifier.isPublic(constructor.getModifiers()))
                    Log.e(BaseApplication.TAG, "Non-public " + cls.getName());

                return constructor.newInstance(context);
            } catch (Exception error) {
                Log.e(BaseApplication.TAG, "Failed to create " + cls.getName(), error);
                return null;
            }
        }

        private final Class<T> cls;
    }

    private static class SubsystemRef<T extends Subsystem> extends Default<T> {
        public SubsystemRef(Manager manager, final Class<T> cls) {
            super(manager, cls);
        }

        @Override
        protected T init(final Context context) {
            final T instance = super.init(context);
            instance.application.addSubsystem(instance);
            return instance;
        }
    }

    private static class ApplicationRef<T extends BaseApplication> extends Default<T> {
        public ApplicationRef(final Manager manager, final Class<T> cls) {
            super(manager, cls);
            this.manager = manager;
        }

        @Override
        protected T init(final Context context) {
            final T instance = super.init(context);

            if(BuildConfig.SHOULD_CATCH_EXCEPTION) {
                Thread.setDefaultUncaughtExceptionHandler(instance);
            }

            instance.preConfigure();
            instance.createSubsystems();
            instance.configure();
            instance.postConfigure();

            return instance;
        }

        @Override
        protected void destroy(final T instance) {
            if (manager.applicationInstance != instance)
                throw new IllegalStateException();

            manager.applicationInstance = null;
            BaseApplication.TAG = "DMA:";

            super.destroy(instance);
        }

        private final Manager manager;
    }

    public static final String REF_CREATED = "Ref created";
    public static final String REF_DESTROYED = "Ref destroyed";
    public static class Manager {
        Manager(final Context context) {
            this.context = context;
        }

        public <C> C get(final Class<C> cls) {
            final boolean isApplication = BaseApplication.class.isAssignableFrom(cls);
            if(!isApplication){
                InjectingRef.getApplicationInstance(context);
            }


            InjectingRef<?> ref = refs.get(cls.getName());
            if (ref == null) {
                final InjectingRef<?> candidate;
                if (Subsystem.class.isAssignableFrom(cls))
                    candidate = new SubsystemRef<Subsystem>(this, (Class<Subsystem>) cls);
                else if (isApplication)
                    candidate = new ApplicationRef<BaseApplication>(this, (Class<BaseApplication>) cls);
                else
                    candidate = new Default<Injectable>(this, (Class<Injectable>) cls);

                ref = refs.putIfAbsent(cls.getName(), candidate);
                if (ref == null)
                    ref = candidate;
            }

            return (C) ref.get(context);
        }

        public void get(Class[] classes) {
            for (Class cls : classes) {
                get(cls);
            }
        }

        public void destroyAll() {
            assert BaseApplication.IS_TEST;

            assert !whileDestroy;
            whileDestroy = true;
            for(int i = registered.size() - 1; i >= 0; --i) {
                final InjectingRef ref = registered.get(i);
                final Injectable inst = ref.instance;
                if (inst != null) {
                    ref.instance = null;
                    ref.destroy(inst);
                    final String instanceName = inst.getClass().getSimpleName();
                    BaseApplication.i(instanceName + " destroyed");

                    if(BaseApplication.IS_TEST) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BaseApplication.LUCY_ME_DEBUG).putExtra("event", REF_DESTROYED).putExtra("name", instanceName));
                    }
                }
            }


            applicationInstance = null;

            refs.clear();
            registered.clear();
            whileDestroy = false;
            InjectingRef.map.remove(context);
        }

        public BaseApplication getApplicationInstance() {
            if (applicationInstance != null)
                return applicationInstance;

            if (applicationClass == null)
                throw new IllegalStateException("Application class not defined");

            try {
                getManager(context).get(applicationClass);
                return applicationInstance;   // Set through checkApplicationInstance while the application is created
            } catch (Exception error) {
                Log.e(BaseApplication.TAG, "Failed to create application: " + applicationClass.getSimpleName(), error);
                throw (RuntimeException) error;
            }
        }

        void checkApplicationInstance(final BaseApplication instance) {
            if (applicationInstance != null)
                throw new IllegalStateException();
            applicationInstance = instance;
        }

        private final Context context;
        private final ConcurrentHashMap<String, InjectingRef<?>> refs = new ConcurrentHashMap<String, InjectingRef<?>>();
        private final CopyOnWriteArrayList<InjectingRef<?>> registered = new CopyOnWriteArrayList<InjectingRef<?>>();
        private Class<? extends BaseApplication> applicationClass;
        private BaseApplication applicationInstance;
        private volatile boolean whileDestroy;
    }

    private static final int INITIALIZE_PHONE_DELAYED = 20 * 1000;
}
