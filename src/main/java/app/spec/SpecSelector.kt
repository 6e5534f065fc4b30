/*
 * Tracks which spec value is picked in each spec row and recomputes, from SKU stock, which values
 * can still be picked. initialize builds IDs of the form "specName/specValue", a sorted ID list
 * and a combination name for each SKU, and three matrices of the same shape (selectedValues,
 * specValueIds, enabled), then computes enabled. select and deselect change selectedValues and
 * recompute enabled. findMatchingSkus expands the selection into every cross-row combination and
 * looks up the SKUs whose ID lists match exactly. initialize must run before the other public
 * methods, because they index into the matrices it sizes.
 */
package app.spec

import app.util.parseIntOr
import kotlinx.coroutines.Dispatchers
import com.ixsalio.android.consumer.repository.entity.SkuEntity
import com.ixsalio.android.consumer.repository.entity.SpecEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * 商品规格选择器，封装规格组合计算核心逻辑。
 *
 * @property scope 协程作用域
 * @property clearOnChange 选中新规格时，同行其他选中是否清空
 */
class SpecSelector(
    private val scope: CoroutineScope,
    private val clearOnChange: Boolean,
) {
    /** 所有可选 SKU */
    var skus: List<SkuEntity> = ArrayList()

    /** 规格定义列表 */
    var specs: List<SpecEntity> = ArrayList()

    /** 选中值矩阵：selectedValues[rowIndex][colIndex] */
    var selectedValues: Array<Array<String>> = arrayOf()

    /** 规格值矩阵：specValueIds[rowIndex][colIndex] */
    var specValueIds: Array<Array<String>> = arrayOf()

    /** 启用状态矩阵：enabled[rowIndex][colIndex] */
    var enabled: Array<Array<Boolean>> = arrayOf()

    private val pending: List<String> = listOf()

    /**
     * 初始化规格选择器。
     *
     * @param newSpecs 规格定义列表
     * @param newSkus 可选 SKU 列表
     * @param combinationSeparator SKU 组合名称中的分隔符
     */
    suspend fun initialize(
        newSpecs: List<SpecEntity>,
        newSkus: List<SkuEntity>,
        combinationSeparator: String,
    ) {
        specs = newSpecs
        withContext(Dispatchers.Default) {
            // 构造规格值 ID：specName + "/" + specValue
            for (spec in newSpecs) {
                for (item in spec.goodsSpecItems) {
                    // updateEnabledFor later gets the spec name back by splitting this ID on "/"
                    // and taking the first part.
                    item.specValueId = "${spec.specName}/${item.specValue}"
                }
            }
            // 构造 SKU 的规格值 ID 列表
            for (sku in newSkus) {
                // The list is sorted so findMatchingSkus and updateEnabledFor can compare it with
                // a sorted candidate by plain list equality.
                sku.specValueIdList = sku.specs.map { "${it.specName}/${it.specValue}" }.sorted()
            }

            skus = newSkus
            // Rows follow the order of specs and columns follow the order of each spec's
            // goodsSpecItems, so [r][c] refers to the same value in all three matrices.
            selectedValues = Array(newSpecs.size) { arrayOf<String>() }
            specValueIds = Array(newSpecs.size) { arrayOf<String>() }
            enabled = Array(newSpecs.size) { arrayOf<Boolean>() }

            for ((r, spec) in newSpecs.withIndex()) {
                selectedValues[r] = Array(spec.goodsSpecItems.size) { "" }
                specValueIds[r] = Array(spec.goodsSpecItems.size) { "" }
                for ((c, item) in spec.goodsSpecItems.withIndex()) {
                    specValueIds[r][c] = item.specValueId
                }
                enabled[r] = Array(spec.goodsSpecItems.size) { true }
            }

            // 构建 SKU 组合名称
            for ((r, row) in selectedValues.withIndex()) {
                for (c in row.indices) {
                    val id = newSpecs[r].goodsSpecItems[c].specValueId
                    val value = newSpecs[r].goodsSpecItems[c].specValue
                    for (sku in newSkus) {
                        if (id in sku.specValueIdList) {
                            // Values are appended in spec order and then item order, not in the
                            // SKU's own order. For example, Color[Red] and Size[M] with separator
                            // "-" give "Red-M-", and the next step trims that to "Red-M".
                            sku.specCombinationName += "$value$combinationSeparator"
                        }
                    }
                }
            }
            // 去除末尾的分隔符
            for (sku in newSkus) {
                sku.specCombinationName = sku.specCombinationName.removeSuffix(combinationSeparator)
            }

            updateEnabled()
        }
    }

    /** 更新所有规格值的启用状态 */
    private fun updateEnabled() {
        // 先全部启用
        for (r in specValueIds.indices) {
            for (c in specValueIds[r].indices) {
                enabled[r][c] = true
            }
        }
        // 库存为零的灰色显示
        for ((r, ids) in specValueIds.withIndex()) {
            for ((c, id) in ids.withIndex()) {
                // Stock is summed over every SKU that contains this value, so a value is greyed
                // out only when the total is zero or less.
                val count = skus.filter { id in it.specValueIdList }
                    .sumOf { it.storeCount.parseIntOr() }
                if (count <= 0) {
                    enabled[r][c] = false
                }
            }
        }
        // 单行：无对应 SKU 或无库存的灰色显示
        if (specValueIds.size == 1) {
            for ((c, id) in specValueIds[0].withIndex()) {
                if (enabled[0][c]) {
                    val storeCount = skus.firstOrNull { id in it.specValueIdList }?.storeCount
                    if (storeCount.parseIntOr() <= 0) {
                        enabled[0][c] = false
                    }
                }
            }
        } else {
            // 多行：根据当前选中组合匹配
            val specValueIds = selectedValues.flatMap {
                it.toList()
            }.filter { it.isNotEmpty() }
            updateEnabledFor(specValueIds)
        }
    }

    /** 用指定 specValueIds 更新启用状态（查找具体哪几行选完了，哪几行没选完） */
    fun updateEnabledFor(specValueIds: List<String>) {
        val specNames = specValueIds.map { it.split("/")[0] }
        val skuList = skus.filter { it.specValueIdList.containsAll(specValueIds) }
        // This compares the number of selected IDs with the number of rows. For example, with 3
        // rows and Color/Red and Size/M selected, the remaining row's values are disabled when no
        // SKU containing both selections and that value has stock.
        if (this.specValueIds.size - specValueIds.size == 1) {
            // 找未选中的行，更新该行剩余选项的启用状态
            for ((r, names) in this.specValueIds.withIndex()) {
                // The row's spec name is taken from its first column.
                if (!specNames.contains(names[0].split("/")[0])) {
                    for ((c, id) in names.withIndex()) {
                        val count = skuList.filter { id in it.specValueIdList }
                            .sumOf { it.storeCount.parseIntOr() }
                        if (count <= 0) {
                            enabled[r][c] = false
                        }
                    }
                }
            }
        }
        // 每个未选中的值，找对应 SKU 是否有库存
        if (this.specValueIds.size == specValueIds.size) {
            for ((r, row) in selectedValues.withIndex()) {
                for (c in row.indices) {
                    val value = row[c]
                    val id = this.specValueIds[r][c]
                    if (value.isEmpty()) {
                        val tempList = specValueIds.filter {
                            it.split("/")[0] != id.split("/")[0]
                        }.toMutableList()
                        tempList.add(id)
                        val sku = skus.firstOrNull { it.specValueIdList.sorted() == tempList.sorted() }
                        if (sku?.storeCount.parseIntOr() <= 0) {
                            enabled[r][c] = false
                        }
                    }
                }
            }
        }
    }

    /**
     * 校验规格矩阵：每行至少选了一个才校验通过，返回 null 表示未选完。
     */
    private suspend fun validateRows(rows: Array<Array<String>>): Array<Array<String>>? = withContext(Dispatchers.Default) {
        // A single row with no selection ends the check and returns null.
        for (row in rows) {
            if (row.count { it.isNotEmpty() } == 0) {
                return@withContext null
            }
        }
        // clone copies only the outer array, so when buildCombinations replaces rows[0] it does
        // not replace a row of selectedValues.
        buildCombinations(rows.clone())
    }

    /** 递归生成所有规格值组合，将后续行的值逐一与前一行组合 */
    private suspend fun buildCombinations(rows: Array<Array<String>>): Array<Array<String>> = withContext(Dispatchers.Default) {
        // Base case: the single remaining row holds the finished combinations, with the empty
        // slots removed.
        if (rows.size < 2) {
            rows[0] = rows[0].toMutableList().filter { it.isNotEmpty() }.toTypedArray()
            return@withContext rows
        }
        val r1 = rows[0].size
        val r2 = rows[1].size
        val n = rows[0].count { it.isNotEmpty() }
        val m = rows[1].count { it.isNotEmpty() }
        // The new row is sized for the non-empty pairs only. For example, [A,"",B] with [M,L]
        // gives A|M, A|L, B|M and B|L.
        val newRow = Array(n * m) { "" }
        var newRowIndex = 0
        for (i in 0..<r1) {
            for (j in 0..<r2) {
                if (rows[0][i].isNotEmpty() && rows[1][j].isNotEmpty()) {
                    newRow[newRowIndex] = rows[0][i] + "|" + rows[1][j]
                    newRowIndex++
                }
            }
        }
        // Index 0 receives the merged row and rows from index 2 onward move down one place, so
        // each recursion removes one row.
        val remainingRows = Array<Array<String>>(rows.size - 1) { arrayOf() }
        for (i in 2..<rows.size) {
            remainingRows[i - 1] = rows[i]
        }
        remainingRows[0] = newRow
        buildCombinations(remainingRows)
    }

    /** 根据当前选中矩阵查找匹配的 SKU 列表，未选完返回 null */
    suspend fun findMatchingSkus(): List<SkuEntity>? = withContext(Dispatchers.Default) {
        val newSelectValues = validateRows(selectedValues) ?: return@withContext null
        // Each combination is split on "|" and sorted so it can equal a SKU's sorted
        // specValueIdList.
        val list = newSelectValues[0].map { it.split("|").sorted() }
        val selectedSkus = list.map { only ->
            skus.firstOrNull { it.specValueIdList == only }
        }
        // Combinations with no exact SKU are dropped, so the result can be empty even when it is
        // not null.
        selectedSkus.filterNotNull().toMutableList()
    }

    /**
     * 选中一个规格值。
     *
     * @param row 行号（规格类型索引）
     * @param col 列号（规格值索引）
     * @param specValueId 规格值 ID
     */
    fun select(row: Int, col: Int, specValueId: String) {
        // With clearOnChange set, a row holds at most one selection, because the other cells are
        // blanked before the new value is stored.
        if (clearOnChange) {
            for (i in selectedValues[row].indices) {
                selectedValues[row][i] = ""
            }
        }
        selectedValues[row][col] = specValueId
        updateEnabled()
    }

    /** 取消选中一个规格值 */
    fun deselect(row: Int, col: Int) {
        // An empty string marks an unselected cell; validateRows and updateEnabled treat that cell
        // as not chosen.
        selectedValues[row][col] = ""
        updateEnabled()
    }

    companion object
}
