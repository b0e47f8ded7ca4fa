package com.talberel.pangoandroid.entities

class Cars(
    var cars: List<Car> = ArrayList(),
    /**
     * Cars kept apart from [cars] and appended to them in [allCars]
     */
    var tempCars: List<Car>? = null,
) {
    val allCars: List<Car>
        get() {
            val arrayList = ArrayList(cars)
            tempCars?.let { arrayList.addAll(it) }
            return arrayList
        }
}
