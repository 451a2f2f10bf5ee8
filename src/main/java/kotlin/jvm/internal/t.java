/*
 * Turns Kotlin reflection requests into concrete objects. Classes and packages get a new
 * ClassReference or PackageReference on every call, so nothing is cached. Property and function
 * references are returned unchanged, because each reference type already implements the requested
 * reflection interface. Lambdas are rendered from their first generic interface.
 */
package kotlin.jvm.internal;

import kotlin.SinceKotlin;

public class t {
    public kotlin.reflect.KClass getOrCreateKotlinClass(Class cls) {
        return new ClassReference(cls);
    }

    public kotlin.reflect.KDeclarationContainer getOrCreateKotlinPackage(Class cls, String str) {
        return new PackageReference(cls, str);
    }

    public kotlin.reflect.KMutableProperty0 mutableProperty0(MutablePropertyReference0 mutablePropertyReference0) {
        return mutablePropertyReference0;
    }

    public kotlin.reflect.KMutableProperty1 mutableProperty1(MutablePropertyReference1 mutablePropertyReference1) {
        return mutablePropertyReference1;
    }

    public kotlin.reflect.KMutableProperty2 mutableProperty2(MutablePropertyReference2 mutablePropertyReference2) {
        return mutablePropertyReference2;
    }

    public kotlin.reflect.KProperty0 property0(PropertyReference0 propertyReference0) {
        return propertyReference0;
    }

    public kotlin.reflect.KProperty1 property1(PropertyReference1 propertyReference1) {
        return propertyReference1;
    }

    public kotlin.reflect.KProperty2 property2(PropertyReference2 propertyReference2) {
        return propertyReference2;
    }

    @SinceKotlin(version = "1.1")
    public String renderLambdaToString(Lambda lambda) {
        // Reads only the first generic interface of the lambda class. For a Kotlin lambda this is
        // the FunctionN type it implements.
        String declaredClass = lambda.getClass().getGenericInterfaces()[0].toString();
        // 21 is the length of "kotlin.jvm.functions.", so for example
        // "kotlin.jvm.functions.Function1<...>" becomes "Function1<...>". Any other name is
        // returned as is.
        return declaredClass.startsWith("kotlin.jvm.functions.") ? declaredClass.substring(21) : declaredClass;
    }

    public kotlin.reflect.KFunction function(FunctionReference functionReference) {
        return functionReference;
    }
}
