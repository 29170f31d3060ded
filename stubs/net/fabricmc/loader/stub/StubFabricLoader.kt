/*
 * Fabric Loader boots Mixin and runs main entrypoints as the game starts; this does both on the
 * first load of a net.minecraft. or com.jallevo. class. Each main entrypoint here must be a plain
 * class name with a public no-argument constructor, while Fabric also accepts adapter objects and
 * method references.
 */
package net.fabricmc.loader.stub

import com.google.gson.JsonParser
import com.llamalad7.mixinextras.MixinExtrasBootstrap
import net.fabricmc.api.ModInitializer
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.*
import org.spongepowered.asm.mixin.transformer.*
import org.spongepowered.asm.service.*

private fun classBytes(name: String) =
    ClassLoader.getSystemClassLoader().parent.getResourceAsStream(name.replace('.', '/') + ".class")?.use { it.readAllBytes() } ?: throw ClassNotFoundException(name)

/** Fabric Loader stand-in: the system class loader, defining Minecraft's and the mod's classes through Mixin. */
class StubClassLoader(parent: ClassLoader) : ClassLoader(parent) {
    private var booted = false

    override fun loadClass(name: String, resolve: Boolean): Class<*> {
        if (!name.startsWith("net.minecraft.") && !name.startsWith("com.jallevo.")) return super.loadClass(name, resolve)
        synchronized(getClassLoadingLock(name)) {
            findLoadedClass(name)?.let { return it }
            val bytes = classBytes(name)
            boot()
            return StubMixinService.transformer.transformClassBytes(name, name, bytes).let { defineClass(name, it, 0, it.size) }
        }
    }

    private fun boot() {
        if (booted) return
        booted = true
        System.setProperty("mixin.service", StubMixinService::class.java.name)
        MixinBootstrap.init()
        MixinExtrasBootstrap.init()
        val mod = JsonParser().parse(getResourceAsStream("fabric.mod.json")!!.reader()).asJsonObject
        mod.getAsJsonArray("mixins").forEach { Mixins.addConfiguration(it.asString) }
        val gotoPhase = MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java)
        gotoPhase.isAccessible = true
        listOf(MixinEnvironment.Phase.INIT, MixinEnvironment.Phase.DEFAULT).forEach { gotoPhase.invoke(null, it) }
        mod.getAsJsonObject("entrypoints").getAsJsonArray("main").forEach { (loadClass(it.asString).getConstructor().newInstance() as ModInitializer).onInitialize() }
    }
}

@Suppress("UNCHECKED_CAST")
class StubMixinService : MixinServiceAbstract(), IClassBytecodeProvider, IGlobalPropertyService {
    private data class Key(val name: String) : IPropertyKey

    private val properties = HashMap<IPropertyKey, Any?>()

    override fun offer(internal: IMixinInternal) {
        super.offer(internal)
        if (internal is IMixinTransformerFactory) transformer = internal.createTransformer()
    }

    override fun getName() = "StubFabric"
    override fun isValid() = true
    override fun getClassProvider() = null
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider() = null
    override fun getClassTracker() = null
    override fun getAuditTrail() = null
    override fun getPlatformAgents() = listOf<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = javaClass.classLoader.getResourceAsStream(name)
    override fun getClassNode(name: String) = getClassNode(name, true, 0)
    override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)

    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int) = ClassNode().also { ClassReader(classBytes(name)).accept(it, readerFlags) }

    override fun resolveKey(name: String): IPropertyKey = Key(name)
    override fun <T> getProperty(key: IPropertyKey) = properties[key] as T
    override fun setProperty(key: IPropertyKey, value: Any?) = properties.set(key, value)
    override fun <T> getProperty(key: IPropertyKey, defaultValue: T) = properties.getOrDefault(key, defaultValue) as T
    override fun getPropertyString(key: IPropertyKey, defaultValue: String?) = properties[key]?.toString() ?: defaultValue

    companion object {
        lateinit var transformer: IMixinTransformer
    }
}
