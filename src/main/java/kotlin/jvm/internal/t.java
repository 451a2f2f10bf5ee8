package kotlin.jvm.internal;

import kotlin.SinceKotlin;

public class t {
    public kotlin.reflect.c a(Class cls) {
        return new m(cls);
    }

    public kotlin.reflect.d a(Class cls, String str) {
        return new r(cls, str);
    }

    public kotlin.reflect.g a(MutablePropertyReference0 mutablePropertyReference0) {
        return mutablePropertyReference0;
    }

    public kotlin.reflect.h a(MutablePropertyReference1 mutablePropertyReference1) {
        return mutablePropertyReference1;
    }

    public kotlin.reflect.i a(MutablePropertyReference2 mutablePropertyReference2) {
        return mutablePropertyReference2;
    }

    public kotlin.reflect.k a(PropertyReference0 propertyReference0) {
        return propertyReference0;
    }

    public kotlin.reflect.l a(PropertyReference1 propertyReference1) {
        return propertyReference1;
    }

    public kotlin.reflect.m a(PropertyReference2 propertyReference2) {
        return propertyReference2;
    }

    @SinceKotlin(version = "1.1")
    public String a(Lambda lambda) {
        String declaredClass = lambda.getClass().getGenericInterfaces()[0].toString();
        return declaredClass.startsWith("kotlin.jvm.functions.") ? declaredClass.substring(21) : declaredClass;
    }

    public kotlin.reflect.e a(FunctionReference functionReference) {
        return functionReference;
    }
}
