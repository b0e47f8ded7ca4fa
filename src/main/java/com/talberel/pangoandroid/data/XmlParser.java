package com.talberel.pangoandroid.data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the server's XML answers (a data set of tables, each row an element of String columns) into
 * the response classes: a list field takes the rows named as it is, a String field the text of the
 * element named as it is. Row classes may be inner classes of the response.
 */
public class XmlParser {

    /** The answer read into a new object of the type, null when the XML cannot be read. */
    public Object parse(String xml, Class<?> type) {
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
            return fill(type, null, document.getDocumentElement());
        } catch (Exception e) {
            return null;
        }
    }

    private Object fill(Class<?> type, Object outer, Element element) throws Exception {
        Object target = newInstance(type, outer);
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                List<Element> matches = children(element, field.getName());
                if (matches.isEmpty()) {
                    continue;
                }
                if (List.class.isAssignableFrom(field.getType())) {
                    Class<?> rowType = rowType(field.getGenericType());
                    List<Object> rows = new ArrayList<>();
                    for (Element row : matches) {
                        rows.add(rowType == String.class ? row.getTextContent() : fill(rowType, target, row));
                    }
                    field.set(target, rows);
                } else if (field.getType() == String.class) {
                    field.set(target, matches.get(0).getTextContent());
                }
            }
        }
        return target;
    }

    private static Object newInstance(Class<?> type, Object outer) throws Exception {
        boolean inner = type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers());
        if (inner) {
            Constructor<?> constructor = type.getDeclaredConstructor(type.getEnclosingClass());
            constructor.setAccessible(true);
            Object enclosing = type.getEnclosingClass().isInstance(outer) ? outer : newInstance(type.getEnclosingClass(), null);
            return constructor.newInstance(enclosing);
        }
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static Class<?> rowType(Type type) {
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
        }
        return String.class;
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> found = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && node.getNodeName().equalsIgnoreCase(name)) {
                found.add((Element) node);
            }
        }
        return found;
    }
}
