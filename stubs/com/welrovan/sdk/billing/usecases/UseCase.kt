/* Stand-in for the billing SDK's use-case base class (com.welrovan.sdk.billing): a plain open class. */
package com.welrovan.sdk.billing.usecases

abstract class UseCase
