package com.fenronor.spotter;

import android.graphics.Point;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GoogleMap for tests: Play services' map can't run under Robolectric, so the map's delegate
 * is answered here, keeping the camera, the markers and the listeners the app sets.
 */
public final class FakeMap {

    final GoogleMap map;
    CameraPosition camera;
    final List<Mark> markers = new ArrayList<>();
    final Map<String, Object> listeners = new HashMap<>();
    final List<String> shapes = new ArrayList<>();

    /** What a marker delegate holds. */
    static final class Mark {
        LatLng position;
        String title, snippet;
        boolean visible = true, removed, infoShown;
        Object icon;
        Object delegate;
    }

    private static final Map<String, String> MARKER_METHODS = new HashMap<>();
    private static String onFinish;
    private static Class<?> markerDelegateType;

    static {
        wireFactories();
        probeMarker();
        probeCallback();
    }

    /** Readies the map factories (BitmapDescriptorFactory, CameraUpdateFactory) as a shown map would. */
    public static void init() {
    }

    FakeMap(LatLng target, float zoom) {
        camera = new CameraPosition(target, zoom, 0, 0);
        map = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (p, m, a) -> onMap(m, a)));
    }

    interface Handler {
        Object on(Object proxy, Method method, Object[] args) throws Throwable;
    }

    static Object proxy(Class<?> type, Handler h) {
        return Proxy.newProxyInstance(FakeMap.class.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            switch (m.getName()) {
                case "hashCode": return System.identityHashCode(p);
                case "equals": return p == a[0];
                case "toString": return type.getSimpleName() + "@fake";
                case "asBinder": return null;
                default: return h.on(p, m, a);
            }
        });
    }

    static Object none(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == long.class) return 0L;
        if (type.isInterface()) return proxy(type, (p, m, a) -> none(m.getReturnType()));
        return null;
    }

    /** BitmapDescriptorFactory and CameraUpdateFactory answer with their call, wrapped. */
    private static void wireFactories() {
        for (Class<?> factory : new Class<?>[] {BitmapDescriptorFactory.class, CameraUpdateFactory.class}) {
            for (Method m : factory.getMethods()) {
                if (m.getName().equals("zza") && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInterface()) {
                    try {
                        m.invoke(null, proxy(m.getParameterTypes()[0],
                                (p, call, a) -> ObjectWrapper.wrap(new Object[] {call.getName(), a})));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Finds which obfuscated delegate method each Marker method calls. */
    private static void probeMarker() {
        for (Field f : Marker.class.getDeclaredFields()) {
            if (f.getType().isInterface()) {
                markerDelegateType = f.getType();
            }
        }
        final String[] last = new String[1];
        Object probe = proxy(markerDelegateType, (p, m, a) -> {
            last[0] = m.getName();
            return m.getReturnType() == LatLng.class ? new LatLng(0, 0) : none(m.getReturnType());
        });
        Marker marker = new Marker((com.google.android.gms.internal.maps.zzah) probe);
        Map<String, Runnable> calls = new HashMap<>();
        calls.put("getPosition", marker::getPosition);
        calls.put("getTitle", marker::getTitle);
        calls.put("getSnippet", marker::getSnippet);
        calls.put("getId", marker::getId);
        calls.put("isVisible", marker::isVisible);
        calls.put("isInfoWindowShown", marker::isInfoWindowShown);
        calls.put("remove", marker::remove);
        calls.put("showInfoWindow", marker::showInfoWindow);
        calls.put("hideInfoWindow", marker::hideInfoWindow);
        calls.put("setTitle", () -> marker.setTitle("t"));
        calls.put("setSnippet", () -> marker.setSnippet("s"));
        calls.put("setPosition", () -> marker.setPosition(new LatLng(0, 0)));
        calls.put("setVisible", () -> marker.setVisible(true));
        calls.put("setIcon", () -> marker.setIcon(BitmapDescriptorFactory.fromResource(1)));
        for (Map.Entry<String, Runnable> call : calls.entrySet()) {
            call.getValue().run();
            MARKER_METHODS.put(last[0], call.getKey());
        }
    }

    /** Finds which method of the wrapped CancelableCallback is onFinish. */
    private static void probeCallback() {
        Object[] captured = new Object[1];
        GoogleMap probe = new GoogleMap((IGoogleMapDelegate) proxy(IGoogleMapDelegate.class, (p, m, a) -> {
            if (m.getName().equals("animateCameraWithCallback")) captured[0] = a[1];
            return none(m.getReturnType());
        }));
        boolean[] finished = new boolean[1];
        probe.animateCamera(CameraUpdateFactory.zoomIn(), new GoogleMap.CancelableCallback() {
            public void onFinish() { finished[0] = true; }
            public void onCancel() { }
        });
        for (Method m : IGoogleMapDelegate.class.getMethods()) {
            if (!m.getName().equals("animateCameraWithCallback")) continue;
            for (Method cb : m.getParameterTypes()[1].getMethods()) {
                if (cb.getParameterCount() == 0 && cb.getReturnType() == void.class && !finished[0]) {
                    try {
                        cb.invoke(captured[0]);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                    if (finished[0]) onFinish = cb.getName();
                }
            }
        }
    }

    private Object onMarker(Mark mark, Method m, Object[] a) {
        String call = MARKER_METHODS.get(m.getName());
        if (call == null) {
            if (m.getReturnType() == boolean.class && a != null && a.length == 1) {
                return mark.delegate == a[0];
            }
            return none(m.getReturnType());
        }
        switch (call) {
            case "getPosition": return mark.position;
            case "getTitle": return mark.title;
            case "getSnippet": return mark.snippet;
            case "getId": return "m" + markers.indexOf(mark);
            case "isVisible": return mark.visible;
            case "isInfoWindowShown": return mark.infoShown;
            case "remove": mark.removed = true; return null;
            case "showInfoWindow": mark.infoShown = true; return null;
            case "hideInfoWindow": mark.infoShown = false; return null;
            case "setTitle": mark.title = (String) a[0]; return null;
            case "setSnippet": mark.snippet = (String) a[0]; return null;
            case "setPosition": mark.position = (LatLng) a[0]; return null;
            case "setVisible": mark.visible = (Boolean) a[0]; return null;
            case "setIcon": mark.icon = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
            default: return null;
        }
    }

    LatLngBounds visibleBounds() {
        double half = 0.01 * Math.pow(2, 15.5 - camera.zoom);
        LatLng t = camera.target;
        return new LatLngBounds(new LatLng(t.latitude - half, t.longitude - half),
                new LatLng(t.latitude + half, t.longitude + half));
    }

    private void moveCamera(IObjectWrapper update) {
        Object[] call = (Object[]) ObjectWrapper.unwrap(update);
        Object[] a = (Object[]) call[1];
        switch ((String) call[0]) {
            case "newLatLngZoom": camera = new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0); break;
            case "newLatLng": camera = new CameraPosition((LatLng) a[0], camera.zoom, 0, 0); break;
            case "newCameraPosition": camera = (CameraPosition) a[0]; break;
            case "zoomTo": camera = new CameraPosition(camera.target, (Float) a[0], 0, 0); break;
            case "zoomIn": camera = new CameraPosition(camera.target, camera.zoom + 1, 0, 0); break;
            case "zoomOut": camera = new CameraPosition(camera.target, camera.zoom - 1, 0, 0); break;
            default: break;
        }
    }

    private Object onMap(Method m, Object[] a) {
        String name = m.getName();
        switch (name) {
            case "getCameraPosition": return camera;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                moveCamera((IObjectWrapper) a[0]);
                Object callback = name.endsWith("Callback") ? a[a.length - 1] : null;
                if (callback != null) {
                    try {
                        Method finish = callback.getClass().getMethod(onFinish);
                        finish.setAccessible(true);
                        finish.invoke(callback);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return null;
            case "getMaxZoomLevel": return 21f;
            case "getMinZoomLevel": return 2f;
            case "getProjection":
                return proxy(m.getReturnType(), (p, pm, pa) -> {
                    switch (pm.getName()) {
                        case "getVisibleRegion": {
                            LatLngBounds b = visibleBounds();
                            return new VisibleRegion(new LatLng(b.southwest.latitude, b.southwest.longitude),
                                    new LatLng(b.southwest.latitude, b.northeast.longitude),
                                    new LatLng(b.northeast.latitude, b.southwest.longitude),
                                    new LatLng(b.northeast.latitude, b.northeast.longitude), b);
                        }
                        case "fromScreenLocation": return camera.target;
                        default: return ObjectWrapper.wrap(new Point(100, 100));
                    }
                });
            case "addMarker": {
                MarkerOptions o = (MarkerOptions) a[0];
                Mark mark = new Mark();
                mark.position = o.getPosition();
                mark.title = o.getTitle();
                mark.snippet = o.getSnippet();
                mark.visible = o.isVisible();
                mark.icon = o.getIcon() == null ? null : ObjectWrapper.unwrap(o.getIcon().zza());
                mark.delegate = proxy(m.getReturnType(), (p, mm, ma) -> onMarker(mark, mm, ma));
                markers.add(mark);
                return mark.delegate;
            }
            default:
                if (name.startsWith("setOn") || name.equals("setInfoWindowAdapter")) {
                    listeners.put(name, a[0]);
                    return null;
                }
                if (name.startsWith("add")) {
                    shapes.add(name);
                }
                return none(m.getReturnType());
        }
    }

    /** Markers on the map now. */
    List<Mark> shown() {
        List<Mark> list = new ArrayList<>();
        for (Mark mark : markers) {
            if (!mark.removed) list.add(mark);
        }
        return list;
    }

    private Object callListener(String setter, Object arg) throws ReflectiveOperationException {
        Object listener = listeners.get(setter);
        Class<?> type = null;
        for (Method s : IGoogleMapDelegate.class.getMethods()) {
            if (s.getName().equals(setter)) type = s.getParameterTypes()[0];
        }
        for (Method m : type.getMethods()) {
            if (m.getDeclaringClass() != android.os.IInterface.class && m.getParameterCount() == 1) {
                m.setAccessible(true);
                return m.invoke(listener, arg);
            }
        }
        throw new IllegalStateException("no listener method on " + setter);
    }

    /** Taps a marker as the map would: through the app's marker click listener. */
    boolean click(Mark mark) throws ReflectiveOperationException {
        return (Boolean) callListener("setOnMarkerClickListener", mark.delegate);
    }

    /** Taps a marker's info window. */
    void clickInfoWindow(Mark mark) throws ReflectiveOperationException {
        callListener("setOnInfoWindowClickListener", mark.delegate);
    }

    /** Tells the app's camera listener that the camera moved. */
    void cameraChanged() throws ReflectiveOperationException {
        callListener("setOnCameraChangeListener", camera);
    }
}
