package app.ui

class BooleanSupplierAdapter(private val supplier: () -> Boolean) : kj0.c {
    override fun a(): Boolean = supplier.invoke()
}
