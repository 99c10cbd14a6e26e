package biz.welrelio.ima.payment.mercury;

/**
 * Small callback interfaces for passing work and handlers around. The SOAP service's async
 * wrappers use IFunc.
 */
public class BMVFunctions {
    /// <summary>
    /// Метод  - возвращает значение.
    /// </summary>
    /// <typeparam name="Res">Тип возвращаемого значения.</typeparam>
    public interface IFunc<Res> {
        /**
         * This is the only variant that may throw, so it can wrap a blocking network call.
         * executeAsync catches what it throws and stores it in the result.
         */
        Res Func() throws Exception;
    }

    /// <summary>
    /// Функция от 1 аргумента - возвращает значение.
    /// </summary>
    /// <typeparam name="T">Тип первого аргумента.</typeparam>
    /// <typeparam name="Res">Тип возвращаемого значения.</typeparam>
    /// <param name="arg1">Первый аргумент.</param>
    public interface IFunc1<T, Res> {
        Res Func(T arg1);
    }

    /// <summary>
    /// Функция от 2-х аргументов - возвращает значение.
    /// </summary>
    /// <typeparam name="T1">Тип первого аргумента.</typeparam>
    /// <typeparam name="T2">Тип второго аргумента.</typeparam>
    /// <typeparam name="Res">Тип возвращаемого значения.</typeparam>
    /// <param name="arg1">Первый аргумент.</param>
    /// <param name="arg2">Второй аргумент.</param>
    public interface IFunc2<T1, T2, Res> {
        Res Func(T1 arg1, T2 arg2);
    }

    /// <summary>
    /// Метод - действие над объектом. Ничего не возвращает.
    /// </summary>
    public interface IAction {
        void Action();
    }

    /// <summary>
    /// Метод - действие над объектом типа T. Ничего не возвращает.
    /// </summary>
    /// <param name="obj">Аргумент - объект типа T.</param>
    /// <typeparam name="T">Тип, передаваемый аргументом.</typeparam>
    public interface IAction1<T> {
        void Action(T obj);
    }
}
